package de.talnolor.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

/**
 * Calls of the Android framework that differ between its versions.
 */
public final class AndroidCompat {

    private AndroidCompat() {
    }

    /**
     * Sets an exact alarm that also fires while the device idles. Where the app may not set exact
     * alarms (Android 12 and later without the permission), the alarm is set inexact instead.
     *
     * @return whether the alarm is exact
     */
    public static boolean trySetExactAndAllowWhileIdle(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
            return false;
        }
        try {
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
            return true;
        } catch (SecurityException e) {
            alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
            return false;
        }
    }
}
