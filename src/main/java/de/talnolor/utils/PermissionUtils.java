package de.talnolor.utils;

import android.os.Build;

import java.util.Map;

/**
 * Reads the answers of runtime permission requests.
 */
public final class PermissionUtils {

    /** The runtime permission for notifications (Android 13 and later). */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private PermissionUtils() {
    }

    /**
     * Whether the answer of a permission request allows notifications. Before Android 13 no runtime
     * permission exists for them, so they are always allowed there.
     */
    public static boolean hasNotificationPermission(Map<String, Boolean> result) {
        if (Build.VERSION.SDK_INT < 33) {
            return true;
        }
        return result != null && Boolean.TRUE.equals(result.get(POST_NOTIFICATIONS));
    }
}
