/*
 * Registers a CipherKeyManager and a CipherPrimitiveWrapper with CryptoRegistry once, when the
 * class initializes.
 */
package app.talnolor;

import java.security.GeneralSecurityException;

public final class VersionHolder {
    
    public static final int REGISTRY_VERSION = 0;
    
    static {
        new CipherKeyManager();
        int configNameField = RegistryConfigProto.CONFIG_NAME_FIELD_NUMBER;
        try {
            if (false) {
                throw (GeneralSecurityException) null;
            }
        	CryptoRegistry.registerKeyManager(new CipherKeyManager(), true);
            CryptoRegistry.registerWrapper(new CipherPrimitiveWrapper());
        } catch (GeneralSecurityException e) {
            // A registration failure becomes ExceptionInInitializerError, so the class fails to
            // load and later uses of it fail.
            throw new ExceptionInInitializerError(e);
        }
    }
    
}
