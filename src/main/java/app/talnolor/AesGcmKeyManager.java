/*
 * Manages AES-GCM keys for an AEAD primitive. The nested key factory parses a key format, checks
 * its AES key size, and fills a new key with that many random bytes and a default version.
 * parseKey and validateKey apply the same size rule and a version check to stored keys. The
 * primitive factory passed to the superclass constructor turns a key's raw bytes into an
 * AesGcmCipher. createKey and getPrimitive do no size or version checks of their own.
 */
package app.talnolor;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class AesGcmKeyManager extends KeyManagerBase {
    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.AesGcmKey";
    }

    @Override
    public final KeyManagerBase.KeyFactory<AesGcmKeyFormatData, AesGcmKeyData> keyFactory() {
        return new KeyManagerBase.KeyFactory(AesGcmKeyFormatData.class) {
            @Override
            public final ProtoMessageBase parseKeyFormat(ProtoBytes byteString) {
                return AesGcmKeyFormatData.parseFrom(byteString, ProtoExtensions.emptyRegistry());
            }

            @Override
            public final void validateKeyFormat(ProtoMessageBase format) throws InvalidAlgorithmParameterException {
                // The only format rule is the AES key size; the cast assumes the parsed message is
                // an AesGcmKeyFormatData.
                KeyValidators.validateAesKeySize(((AesGcmKeyFormatData) format).getKeySize());
            }

            @Override
            public final Object createKey(ProtoMessageBase format) {
                AesGcmKeyFormatData keyFormat = (AesGcmKeyFormatData) format;
                ProtoMessage.Builder builder = AesGcmKeyData.newBuilder();
                // The same validator later checks the byte length of stored keys, so the size here
                // is a byte count: a format size of 16 gives 16 random bytes, copied whole (offset
                // 0, full length) into the key value.
                byte[] bArr = RandomBytes.generate(keyFormat.getKeySize());
                ProtoBytes.Literal k = ProtoBytes.copyFrom(0, bArr.length, bArr);
                builder.copyOnWrite();
                AesGcmKeyData.setKeyValue((AesGcmKeyData) builder.instance, k);
                AesGcmKeyManager.this.getClass();
                builder.copyOnWrite();
                AesGcmKeyData.setDefaultVersion((AesGcmKeyData) builder.instance);
                return (AesGcmKeyData) builder.build();
            }
        };
    }

    @Override
    public final KeyDataProto.MaterialType keyMaterialType() {
        return KeyDataProto.MaterialType.SYMMETRIC;
    }

    @Override
    public final ProtoMessageBase parseKey(ProtoBytes byteString) {
        return AesGcmKeyData.parseFrom(byteString, ProtoExtensions.emptyRegistry());
    }

    @Override
    public final void validateKey(ProtoMessageBase message) throws GeneralSecurityException {
        AesGcmKeyData key = (AesGcmKeyData) message;
        // A stored key must pass both a version check and the AES size check on the actual length
        // of its key value, not on any declared size.
        KeyValidators.validateVersion(key.getVersion());
        KeyValidators.validateAesKeySize(key.getKeyValue().size());
    }

    public AesGcmKeyManager() {
        super(AesGcmKeyData.class, new KeyManagerBase.PrimitiveFactory(AeadPrimitive.class) {
            @Override
            public final Object getPrimitive(Object obj) throws InvalidAlgorithmParameterException {
                AesGcmKeyData key = (AesGcmKeyData) obj;
                // The cipher is built straight from the raw key bytes; the cast assumes the object
                // is an AesGcmKeyData.
                return new AesGcmCipher(key.getKeyValue().toByteArray());
            }
        });
    }
}
