package de.rendavia.mticket.crypto;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens data that the backend sends encrypted and compressed (the ticket colour file): AES
 * decryption, then gunzip.
 */
public final class Crypto {

    private Crypto() {
    }

    /** AES (ECB, PKCS#5 padding) decryption; null when the data cannot be decrypted with the key. */
    public static byte[] aesDecrypt(byte[] data, SecretKeySpec key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogCat.e("Crypto", "aesDecrypt: " + e.getMessage());
            return null;
        }
    }

    /**
     * The key of the data that the active backend sends encrypted: derived from the backend's
     * application key, which the app and its backend share; null without one.
     */
    public static SecretKeySpec buildAesKey() {
        String applicationKey = BackendRegistry.getActiveBackend().getApplicationKey();
        return applicationKey == null ? null : CryptoUtil.deriveKey(applicationKey);
    }

    /** The UTF-8 text of gzip-compressed data. */
    public static String gunzip(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("no data");
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
