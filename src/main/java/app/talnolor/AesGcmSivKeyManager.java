/*
 * Manages AES-GCM-SIV keys: it validates and parses stored keys, generates new ones from a key
 * format, and turns a key into an Aead primitive. The constructor registers the key class together
 * with a factory that builds AesGcmSivPrimitive from the raw key bytes. keyFormatFactory supplies
 * the format-side steps: validating a requested size, parsing a format and creating a random key
 * of that size.
 */
package app.talnolor;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class AesGcmSivKeyManager extends KeyTypeManagerBase {
    public AesGcmSivKeyManager() {
        super(
                AesGcmSivKey.class,
                new KeyTypeManagerBase.PrimitiveFactory(Aead.class) {
                    @Override
                    public final Object getPrimitive(Object obj) throws InvalidAlgorithmParameterException {
                        AesGcmSivKey key = (AesGcmSivKey) obj;
                        // The primitive is built from the key's byte array, and its constructor's
                        // InvalidAlgorithmParameterException propagates to the caller.
                        return new AesGcmSivPrimitive(key.getKeyValue().toByteArray());
                    }
                });
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.AesGcmSivKey";
    }

    @Override
    public final KeyData.KeyMaterialType getKeyMaterialType() {
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public final void validateKey(MessageLite message) throws GeneralSecurityException {
        AesGcmSivKey key = (AesGcmSivKey) message;
        // Both checks throw on failure, so a key passes only if its version and its key length are
        // each accepted.
        Validators.validateKeyVersion(key.getVersion());
        Validators.validateAesKeySize(key.getKeyValue().size());
    }

    @Override
    public final MessageLite parseKey(ByteString byteString) {
        return AesGcmSivKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public final KeyTypeManagerBase.KeyFactory<AesGcmSivKeyFormat, AesGcmSivKey> keyFormatFactory() {
        return new KeyTypeManagerBase.KeyFactory(AesGcmSivKeyFormat.class) {
            @Override
            public final void validateKeyFormat(MessageLite message) throws InvalidAlgorithmParameterException {
                // Only the requested key size is checked here, and createKey below does not repeat
                // this check.
                Validators.validateAesKeySize(((AesGcmSivKeyFormat) message).getKeySize());
            }

            @Override
            public final MessageLite parseKeyFormat(ByteString byteString) {
                return AesGcmSivKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }

            @Override
            public final Object createKey(MessageLite message) {
                AesGcmSivKeyFormat keyFormat = (AesGcmSivKeyFormat) message;
                GeneratedMessageLite.Builder keyBuilder = AesGcmSivKey.newBuilder();
                // The key material is exactly keyFormat.getKeySize() random bytes, e.g. a size of
                // 32 yields a 32-byte key.
                byte[] bytes = RandomBytes.randBytes(keyFormat.getKeySize());
                ByteString.LiteralByteString keyValue = ByteString.copyFromRange(0, bytes.length, bytes);
                // copyOnWrite is called before each direct change to the builder's instance, so
                // the change lands on the builder's own copy rather than on an instance that was
                // already built.
                keyBuilder.copyOnWrite();
                AesGcmSivKey.setKeyValue((AesGcmSivKey) keyBuilder.instance, keyValue);
                keyBuilder.copyOnWrite();
                // The version is cleared rather than set, so new keys carry the field's default
                // version.
                AesGcmSivKey.clearVersion((AesGcmSivKey) keyBuilder.instance);
                return (AesGcmSivKey) keyBuilder.build();
            }
        };
    }
}
