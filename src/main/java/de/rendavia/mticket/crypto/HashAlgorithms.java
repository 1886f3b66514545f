/*
 * Both hashes turn their raw digest bytes into text through the shared toHex, two lower-case hex
 * digits per byte, and rethrow a missing algorithm as IllegalStateException. Values and secrets
 * are encoded as UTF-8 first, so a null argument throws a NullPointerException.
 */
package de.rendavia.mticket.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Hashes as lower-case hex: SHA-1 of device ids and images, HMAC-SHA512 of signed requests. */
public final class HashAlgorithms {

    private HashAlgorithms() {
    }

    public static String sha1(String value) {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hmacSha512(String value, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            return toHex(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble is written first, and masking with 0xf removes sign extension: byte
            // -1 (0xff) gives "ff", not a negative digit.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
