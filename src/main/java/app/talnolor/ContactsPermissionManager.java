/*
 * Reports whether the app holds the single contacts-read permission, giving both the permission
 * list and a result map filled from a live check.
 */
package app.talnolor;

import android.Manifest;
import android.content.Context;

import de.talnolor.utils.AppUtils;

public final class ContactsPermissionManager implements PermissionManager {

    public final String[] managedPermissions = {
        Manifest.permission.READ_CONTACTS
    };
    public final Context context;

    public ContactsPermissionManager(Context context) {
        this.context = context;
    }

    @Override
    public String[] getManagedPermissions() {
        return managedPermissions;
    }

    @Override
    public PermissionCheckResultMap checkManagedPermissions() {
        boolean hasPermissionReadContacts = AppUtils.hasPermission(context, Manifest.permission.READ_CONTACTS);
        // The map is sized from the array, so its capacity matches the one entry put below; a
        // permission added to the array also needs its own put here.
        PermissionCheckResultMap permissionCheckResult = new PermissionCheckResultMap(managedPermissions.length);
        permissionCheckResult.put(Manifest.permission.READ_CONTACTS, hasPermissionReadContacts);
        return permissionCheckResult;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        throw null;
    }

}
