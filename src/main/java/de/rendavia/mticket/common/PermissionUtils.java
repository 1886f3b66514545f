/*
 * Reports whether a permission appears among the permissions the app's package declares, as read
 * from PackageManager.
 */
package de.rendavia.mticket.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean hasContactsPermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Only the manifest declaration is tested, not whether the user granted it at runtime. The
     * result is false when nothing is declared or the package lookup fails.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null) {
                for (String requested : requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogCat.stackTrace("PermissionUtils", e);
            return false;
        }
    }
}
