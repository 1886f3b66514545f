/*
 * One key derivation, deriveKey, is shared with ContextKey and ManifestKey, and each key type gets
 * an encrypt/decrypt pair that unwraps it and calls the same private methods. The string that
 * encrypt returns is exactly the input decrypt expects: a 16-byte IV, then the cipher text, Base64
 * without line breaks. Both directions return null instead of throwing on a crypto failure, so a
 * caller sees an unreadable value as null.
 */
package de.rendavia.mticket.crypto;

import android.util.Base64;

import de.rendavia.mticket.common.LogCat;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values that the shop keeps on the device (preferences, stored server credentials):
 * AES/CBC with a fresh random IV, stored as Base64 of IV and cipher text.
 */
public final class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * CBC needs an IV of one AES block, which is 16 bytes.
     */
    private static final int IV_LENGTH = 16;

    private CryptoUtil() {
    }

    /** A 128-bit AES key from the first 16 bytes of the SHA-256 of the given material. */
    static SecretKeySpec deriveKey(String material) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(material.getBytes(StandardCharsets.UTF_8));
            // The same material always yields the same key, so a value encrypted under one
            // material decrypts only with a key built from identical text.
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a standard JCA algorithm, so its absence is thrown as an unrecoverable
            // state rather than returned as null.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String value, ContextKey key) {
        return encrypt(value, key.getSecretKey());
    }

    public static String decrypt(String value, ContextKey key) {
        return decrypt(value, key.getSecretKey());
    }

    public static String encrypt(String value, ManifestKey key) {
        return encrypt(value, key.getSecretKey());
    }

    public static String decrypt(String value, ManifestKey key) {
        return decrypt(value, key.getSecretKey());
    }

    private static String encrypt(String value, SecretKeySpec key) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call means encrypting one value twice gives two different strings, so
            // stored cipher texts cannot be compared to test whether two values are equal.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Example: a 5-byte value pads to one 16-byte block, so out holds 32 bytes and encodes
            // to 44 Base64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogCat.e("CryptoUtil", "encrypt: " + e.getMessage());
            return null;
        }
    }

    /** Null when the value is missing or cannot be decrypted with this key. */
    private static String decrypt(String value, SecretKeySpec key) {
        if (value == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            // Input of 16 bytes or fewer has no cipher text after the IV and is treated as
            // unreadable.
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] clear = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(clear, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogCat.e("CryptoUtil", "decrypt: " + e.getMessage());
            return null;
        }
    }
}
