package de.rendavia.mticket.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils2 {

    public static boolean hasContactsPermission(Context context) {
        return hasPermission(context, "android.permission.READ_CONTACTS");
    }

    /**
     * Checks the permissions the manifest requests, not whether they have been granted.
     */
    public static boolean hasPermission(Context context, String str) {
        try {
            String[] strArr = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (strArr != null) {
                for (String str2 : strArr) {
                    if (str.equals(str2)) {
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
