/*
 * Manages AES-CTR keys stored as AesCtrKeyProto messages. It parses and validates them, generates
 * new ones from an AesCtrKeyFormatProto, and turns a key into an AesCtrCipher exposed as
 * CipherPrimitive. Key validation and format validation use the same AES key size check and the
 * same IV range, and a generated key copies its IV params from the format.
 */
package app.talnolor;

import java.security.GeneralSecurityException;

public final class AesCtrKeyManager extends KeyTypeManagerBase {
    public AesCtrKeyManager() {
        // The factory builds a new AesCtrCipher on each call from the raw key bytes and the IV
        // size in the key's params; an argument that is not an AesCtrKeyProto fails the cast.
        super(AesCtrKeyProto.class, new KeyTypeManagerBase.PrimitiveFactory(CipherPrimitive.class) {
            @Override
            public final Object getPrimitive(Object keyProto) throws GeneralSecurityException {
                AesCtrKeyProto key = (AesCtrKeyProto) keyProto;
                return new AesCtrCipher(key.getKeyValue().toByteArray(), key.getParams().getIvSize());
            }
        });
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.AesCtrKey";
    }

    @Override
    public final KeyDataProto.KeyMaterialType keyMaterialType() {
        return KeyDataProto.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public final ProtoMessage parseKey(ProtoBytes byteString) {
        return AesCtrKeyProto.parseFrom(byteString, ProtoExtensionRegistry.getEmptyRegistry());
    }

    @Override
    public final void validateKey(ProtoMessage keyProto) throws GeneralSecurityException {
        AesCtrKeyProto key = (AesCtrKeyProto) keyProto;
        KeyValidators.validateVersion(key.getVersion());
        KeyValidators.validateAesKeySize(key.getKeyValue().size());
        AesCtrParamsProto iv = key.getParams();
        int length = iv.getIvSize();
        // The IV size must be 12 to 16 inclusive, so 12 and 16 pass while 11 or 17 throw.
        if (length < 12 || length > 16) {
            throw new GeneralSecurityException("invalid IV size");
        }
    }

    @Override
    public final KeyTypeManagerBase.KeyFactory<AesCtrKeyFormatProto, AesCtrKeyProto> keyFactory() {
        return new KeyTypeManagerBase.KeyFactory(AesCtrKeyFormatProto.class) {
            @Override
            public final ProtoMessage parseKeyFormat(ProtoBytes byteString) {
                return AesCtrKeyFormatProto.parseFrom(byteString, ProtoExtensionRegistry.getEmptyRegistry());
            }

            @Override
            public final void validateKeyFormat(ProtoMessage format) throws GeneralSecurityException {
                // This uses the same IV range as validateKey; a format holds only a key size and
                // params, so there is no version to check.
                AesCtrKeyFormatProto format2 = (AesCtrKeyFormatProto) format;
                KeyValidators.validateAesKeySize(format2.getKeySize());
                AesCtrKeyManager.this.getClass();
                int length = format2.getParams().getIvSize();
                if (length < 12 || length > 16) {
                    throw new GeneralSecurityException("invalid IV size");
                }
            }

            @Override
            public final Object createKey(ProtoMessage format) {
                AesCtrKeyFormatProto format2 = (AesCtrKeyFormatProto) format;
                GeneratedProtoMessage.Builder builder = AesCtrKeyProto.newBuilder();
                AesCtrParamsProto iv = format2.getParams();
                builder.copyOnWrite();
                AesCtrKeyProto.setParams((AesCtrKeyProto) builder.instance, iv);
                // The key bytes come from RandomBytes at the format's key size. Each write to
                // builder.instance is preceded by copyOnWrite, so keep that pairing when adding
                // fields.
                byte[] keyBytes = RandomBytes.generate(format2.getKeySize());
                ProtoBytes.Literal key = ProtoBytes.copyFrom(0, keyBytes.length, keyBytes);
                builder.copyOnWrite();
                AesCtrKeyProto.setKeyValue((AesCtrKeyProto) builder.instance, key);
                AesCtrKeyManager.this.getClass();
                builder.copyOnWrite();
                AesCtrKeyProto.clearVersion((AesCtrKeyProto) builder.instance);
                return (AesCtrKeyProto) builder.build();
            }
        };
    }
}
