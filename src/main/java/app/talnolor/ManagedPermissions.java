/*
 * Declares a set of permissions and queries on their grant state.
 */
package app.talnolor;

public interface ManagedPermissions {
    String[] getManagedPermissions();

    boolean areAllPermissionsGranted();

    PermissionCheckResultMap checkManagedPermissions();
}
