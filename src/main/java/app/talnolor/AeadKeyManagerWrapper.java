/*
 * Wraps a set of AEAD primitives so they act as one AeadPrimitive. Encryption uses the set's
 * primary entry and prepends that entry's identifier to the ciphertext. Decryption first treats
 * the leading five bytes as a key prefix and tries only the entries filed under it, then tries the
 * entries filed under the raw prefix on the whole ciphertext. getPrimitive builds the wrapper,
 * which keeps a reference to the given set rather than a copy.
 */
package app.talnolor;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

public final class AeadKeyManagerWrapper
        implements KeyManagerWrapper {
    /**
     * Logs entries whose prefix matched but which still failed to decrypt.
     */
    public static final Logger LOGGER = Logger.getLogger(AeadKeyManagerWrapper.class.getName());

    /**
     * Tries the keys of the set whose prefix matches the ciphertext first, then the keys without prefix.
     */
    public static final class WrappedAead implements AeadPrimitive {
        /**
         * Looked up on every call; entries are grouped by their prefix bytes.
         */
        public KeysetHandleSet<AeadPrimitive> primitiveSet;

        public WrappedAead(KeysetHandleSet<AeadPrimitive> aeadPrimitiveSet) {
            primitiveSet = aeadPrimitiveSet;
        }

        @Override
        public byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
                throws GeneralSecurityException {
            // The output is the primary identifier followed by the inner ciphertext, which is what
            // decrypt expects to split off.
            return FragmentUtils.concat(primitiveSet.primary.getIdentifier(),
                    ((AeadPrimitive) primitiveSet.primary.primitive)
                            .encrypt(plaintext, associatedData));
        }

        @Override
        public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
                throws GeneralSecurityException {
            // A ciphertext of five bytes or fewer cannot hold a prefix plus data, so only the raw
            // entries below are tried.
            if (ciphertext.length > 5) {
                byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
                byte[] ciphertextNoPrefix =
                        Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
                // The first entry that decrypts wins; a failure is logged and the next matching
                // entry is tried.
                for (KeysetHandleSet.Entry<AeadPrimitive> entry : primitiveSet.getEntries(prefix)) {
                    try {
                        return entry.primitive.decrypt(ciphertextNoPrefix, associatedData);
                    } catch (GeneralSecurityException e) {
                        LOGGER.info("ciphertext prefix matches a key, but cannot decrypt: "
                                + e.toString());
                        continue;
                    }
                }
            }
            // Raw entries get the full ciphertext, because no prefix was written for them.
            for (KeysetHandleSet.Entry<AeadPrimitive> entry : primitiveSet.getEntries(KeyPrefixes.RAW_PREFIX)) {
                try {
                    return entry.primitive.decrypt(ciphertext, associatedData);
                } catch (GeneralSecurityException e) {
                    continue;
                }
            }
            // Reached only when no prefixed or raw entry succeeded.
            throw new GeneralSecurityException("decryption failed");
        }
    }

    @Override
    public Class<AeadPrimitive> getPrimitiveClass() {
        return AeadPrimitive.class;
    }

    @Override
    public Class<AeadPrimitive> getKeyClass() {
        return AeadPrimitive.class;
    }

    @Override
    public Object getPrimitive(KeysetHandleSet aeadPrimitiveSet) {
        return new WrappedAead(aeadPrimitiveSet);
    }
}
