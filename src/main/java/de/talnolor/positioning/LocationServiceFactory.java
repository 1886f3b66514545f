/*
 * Lazily creates and keeps one AndroidLocationService for the process; synchronized, so concurrent
 * first calls still build only one.
 */
package de.talnolor.positioning;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Hands out the app's one location service.
 */
public final class LocationServiceFactory {
    private static LocationService instance;

    private LocationServiceFactory() {
    }

    @NonNull
    public static synchronized LocationService getLocationService(@NonNull Context context) {
        if (instance == null) {
            // The application context is passed, so the shared instance holds no activity.
            instance = new AndroidLocationService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
