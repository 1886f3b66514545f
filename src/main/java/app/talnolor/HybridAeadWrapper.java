/*
 * Envelope AEAD. Each encrypt creates a fresh data key from the key template through
 * PrimitiveRegistry and wraps that key with dataAead using empty associated data. The plaintext is
 * then encrypted under the fresh key with the caller's associated data. The output is a 4-byte
 * length of the wrapped key, then the wrapped key, then the payload ciphertext, and decrypt reads
 * that layout back in reverse.
 */
package app.talnolor;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class HybridAeadWrapper implements AeadCipher {
    /**
     * Associated data for wrapping the data key, so the caller's associated data binds only the
     * payload.
     */
    public static final byte[] EMPTY = new byte[0];
    public final KeyTemplateInfo key;
    public final AeadCipher dataAead;

    public HybridAeadWrapper(final KeyTemplateInfo keyTemplate, final AeadCipher aead) {
        this.key = keyTemplate;
        this.dataAead = aead;
    }

    @Override
    public byte[] encrypt(final byte[] plaintext, final byte[] aad) throws GeneralSecurityException {
        final KeyTemplateInfo keyFormat = this.key;
        final KeyMessage dataKeyBytes;
        // The registry lookup, the permission check and key creation all run under one lock on the
        // registry class.
        synchronized (PrimitiveRegistry.class) {
            final TypedKeyManager val = PrimitiveRegistry.getKeyManagerEntry(keyFormat.getKeyType()).getKeyManager();
            // Key types whose newKey operation is not permitted fail here, before any key is made.
            if (!(Boolean) PrimitiveRegistry.newKeyAllowed.get(keyFormat.getKeyType())) {
                throw new GeneralSecurityException("newKey-operation not permitted for key type " + keyFormat.getKeyType());
            }
            dataKeyBytes = val.newKey(keyFormat.getKeyFormat());
        }
        final byte[] dataKey = dataKeyBytes.toByteArray();
        // the fresh data key is itself encrypted and stored in front of the payload
        final byte[] encryptedDataKey = this.dataAead.encrypt(dataKey, EMPTY);
        // Builds the payload cipher from the serialized fresh key, so each message uses its own
        // key.
        final byte[] encryptedData = PrimitiveRegistry.getPrimitive(this.key.getKeyType(), ByteSequence.copyOf(0, dataKey.length, dataKey), AeadCipher.class).encrypt(plaintext, aad);
        // Example: a 60-byte wrapped key and a 100-byte payload give 164 bytes, with 60 written
        // big-endian in bytes 0 to 3.
        return ByteBuffer.allocate(4 + encryptedDataKey.length + encryptedData.length)
                .putInt(encryptedDataKey.length)
                .put(encryptedDataKey)
                .put(encryptedData)
                .array();
    }

    @Override
    public byte[] decrypt(final byte[] encoded, final byte[] aad) throws GeneralSecurityException {
        try {
            final ByteBuffer buffer = ByteBuffer.wrap(encoded);
            final int encryptedDekSize = buffer.getInt();
            // The length must be positive and fit after the 4-byte prefix. For a 10-byte input, at
            // most 6 is accepted.
            if (encryptedDekSize <= 0 || encryptedDekSize > encoded.length - 4) {
                throw new GeneralSecurityException("invalid ciphertext");
            }
            final byte[] encryptedDek = new byte[encryptedDekSize];
            buffer.get(encryptedDek, 0, encryptedDekSize);
            final byte[] encryptedData = new byte[buffer.remaining()];
            buffer.get(encryptedData, 0, buffer.remaining());
            // Unwraps with the same empty associated data that encrypt used.
            final byte[] dek = this.dataAead.decrypt(encryptedDek, EMPTY);
            return PrimitiveRegistry.getPrimitive(this.key.getKeyType(), ByteSequence.copyOf(0, dek.length, dek), AeadCipher.class).decrypt(encryptedData, aad);
        } catch (final IndexOutOfBoundsException | BufferUnderflowException | NegativeArraySizeException e) {
            throw new GeneralSecurityException("invalid ciphertext", e);
        }
    }
}
