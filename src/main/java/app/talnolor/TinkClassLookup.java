/*
 * Resolves Tink's shaded protobuf ExtensionRegistry class once at class load, and holds null when
 * that class is absent.
 */
package app.talnolor;

public final class TinkClassLookup {
    public static final Class<?> extensionRegistryClass;

    static {
        Class<?> cls;
        try {
            cls = Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        extensionRegistryClass = cls;
    }
}
