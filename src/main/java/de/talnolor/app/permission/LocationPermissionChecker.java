package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.talnolor.ManagedPermissions;
import app.talnolor.PermissionCheckResultMap;

/**
 * Tells whether the app may read the device position: the fine and the coarse location
 * permission must both be granted.
 */
public class LocationPermissionChecker implements ManagedPermissions {
    /** The permissions the position needs, as requested from the user. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @NonNull
    public final Context context;

    public LocationPermissionChecker(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public String[] getPermissions() {
        return PERMISSIONS.clone();
    }

    @NonNull
    @Override
    public String[] getManagedPermissions() {
        return getPermissions();
    }

    /** Each permission of the position with whether it is granted. */
    @Override
    public PermissionCheckResultMap checkManagedPermissions() {
        PermissionCheckResultMap result = new PermissionCheckResultMap(PERMISSIONS.length);
        for (String permission : PERMISSIONS) {
            result.put(permission, ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
