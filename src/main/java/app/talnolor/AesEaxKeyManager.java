/*
 * Registers AES-EAX as a key type: it validates and parses stored keys, turns a key into an
 * AesEaxCipher that serves as the AEAD primitive, and through its key factory checks key formats
 * and generates new keys from random bytes. Stored keys and key formats both pass the same AES key
 * size check in KeyValidators and the same rule that the IV size is 12 or 16 bytes. Stored keys
 * also have their version checked.
 */
package app.talnolor;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Key manager for AES-EAX keys.
 */
public final class AesEaxKeyManager extends KeyManagerBase {
    public AesEaxKeyManager() {
        super(EaxKey.class,
                new KeyManagerBase.PrimitiveCreator(AeadPrimitive.class) {
                    @Override
                    public final Object createPrimitive(Object o) throws InvalidAlgorithmParameterException,
                            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
                        // Casts the given object to EaxKey, so any other type throws
                        // ClassCastException, then builds the cipher from the raw key bytes and
                        // the IV size in the key's parameters.
                        EaxKey key = (EaxKey) o;
                        return new AesEaxCipher(key.getKeyValue().toByteArray(),
                                key.getParams().getIvSize());
                    }
                });
    }

    @Override
    public final String getTypeUrl() {
        return "type.googleapis.com/google.crypto.tink.AesEaxKey";
    }

    @Override
    public final KeyDataMessage.MaterialType getKeyMaterialType() {
        return KeyDataMessage.MaterialType.SYMMETRIC;
    }

    @Override
    public final void validateKey(ProtoMessage message) throws GeneralSecurityException {
        EaxKey key = (EaxKey) message;
        KeyValidators.validateVersion(key.getVersion());
        KeyValidators.validateAesKeySize(key.getKeyValue().size());
        // Only 12 or 16 bytes pass; an 8-byte IV, for example, is rejected here before any cipher
        // is built.
        if (key.getParams().getIvSize() != 12 && key.getParams().getIvSize() != 16) {
            throw new GeneralSecurityException("invalid IV size; acceptable values have 12 or 16 bytes");
        }
    }

    @Override
    public final ProtoMessage parseKey(ByteSequence data) {
        return EaxKey.parseFrom(data, ParseRegistry.empty());
    }

    @Override
    public final KeyManagerBase.KeyCreator<EaxKeyFormat, EaxKey> createKeyFactory() {
        return new KeyManagerBase.KeyCreator(EaxKeyFormat.class) {
            @Override
            public final void validateKeyFormat(ProtoMessage message) throws GeneralSecurityException {
                EaxKeyFormat format = (EaxKeyFormat) message;
                // A format has only a key size and parameters, so the version check used for keys
                // does not apply here.
                KeyValidators.validateAesKeySize(format.getKeySize());
                if (format.getParams().getIvSize() != 12 && format.getParams().getIvSize() != 16) {
                    throw new GeneralSecurityException("invalid IV size; acceptable values have 12 or 16 bytes");
                }
            }

            @Override
            public final ProtoMessage parseKeyFormat(ByteSequence data) {
                return EaxKeyFormat.parseFrom(data, ParseRegistry.empty());
            }

            @Override
            public final Object createKey(ProtoMessage message) {
                EaxKeyFormat format = (EaxKeyFormat) message;
                MessageBase.Builder keyBuilder = EaxKey.newBuilder();
                // createKey does no checks of its own; the key size and IV size are checked only
                // in validateKeyFormat.
                byte[] keyBytes = RandomUtil.randomBytes(format.getKeySize());
                ByteSequence.Literal keyValue = ByteSequence.copyFrom(0, keyBytes.length, keyBytes);
                // ensureMutable is called before each direct write to the builder's instance.
                keyBuilder.ensureMutable();
                EaxKey.setKeyValue((EaxKey) keyBuilder.instance, keyValue);
                EaxParams params = format.getParams();
                keyBuilder.ensureMutable();
                // The IV parameters are taken over from the format unchanged.
                EaxKey.setParams((EaxKey) keyBuilder.instance, params);
                keyBuilder.ensureMutable();
                EaxKey.resetVersion((EaxKey) keyBuilder.instance);
                return (EaxKey) keyBuilder.build();
            }
        };
    }
}
