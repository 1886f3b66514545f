/*
 * Manages XChaCha20Poly1305 keys for an AEAD key registry. It builds the Aead primitive from a
 * key's raw bytes and creates new keys from 32 random bytes. It parses keys and key formats from
 * serialized bytes with an empty extension registry. It checks a key's version and requires
 * exactly 32 key bytes. keyMaterialType marks the keys as symmetric.
 */
package app.talnolor;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class XChaCha20Poly1305KeyManager extends KeyTypeManager {
    public XChaCha20Poly1305KeyManager() {
        // The factory turns a stored key into an XChaCha20Poly1305 primitive using only its key
        // bytes.
        super(XChaCha20Poly1305Key.class, new KeyTypeManager.PrimitiveFactory(Aead.class) {
            @Override
            public final Object getPrimitive(Object keyProto) throws InvalidKeyException {
                XChaCha20Poly1305Key key = (XChaCha20Poly1305Key) keyProto;
                return new XChaCha20Poly1305(key.getKeyValue().toByteArray());
            }
        });
    }

    @Override
    public final KeyTypeManager.KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key> keyFactory() {
        return new KeyTypeManager.KeyFactory(XChaCha20Poly1305KeyFormat.class) {
            @Override
            public final Object createKey(MessageLite format) {
                XChaCha20Poly1305KeyFormat keyFormat = (XChaCha20Poly1305KeyFormat) format;
                GeneratedMessageLite.Builder builder = XChaCha20Poly1305Key.newBuilder();
                XChaCha20Poly1305KeyManager.this.getClass();
                // copyOnWrite runs before each change to builder.instance so the builder holds its
                // own message to change.
                builder.copyOnWrite();
                XChaCha20Poly1305Key.t((XChaCha20Poly1305Key) builder.instance);
                // Generates 32 bytes, the exact length validateKey demands.
                byte[] bytes = Random.randBytes(32);
                ByteString.f keyValue = ByteString.j(0, bytes.length, bytes);
                builder.copyOnWrite();
                XChaCha20Poly1305Key.u((XChaCha20Poly1305Key) builder.instance, keyValue);
                return (XChaCha20Poly1305Key) builder.build();
            }

            @Override
            public final MessageLite parseKeyFormat(ByteString byteString) {
                return XChaCha20Poly1305KeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }

            @Override
            public final void validateKeyFormat(MessageLite format) {
                XChaCha20Poly1305KeyFormat keyFormat = (XChaCha20Poly1305KeyFormat) format;
            }
        };
    }

    @Override
    public final KeyData.KeyMaterialType keyMaterialType() {
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public final MessageLite parseKey(ByteString byteString) {
        return XChaCha20Poly1305Key.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public final void validateKey(MessageLite keyProto) throws GeneralSecurityException {
        XChaCha20Poly1305Key key = (XChaCha20Poly1305Key) keyProto;
        Validators.c(key.getVersion());
        // Keys of any length other than 32 bytes are refused, even if their version passed the
        // check above.
        if (key.getKeyValue().size() != 32) {
            throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }
}
