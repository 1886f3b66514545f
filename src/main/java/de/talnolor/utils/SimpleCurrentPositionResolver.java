/*
 * Hands out the last known device position through a callback, and asks the location service for a
 * fresh default-request position at most once per 90-second window.
 */
package de.talnolor.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationRequestFactory;

public class SimpleCurrentPositionResolver
{

    public LocationService locationService;
    /**
     * Static, so every instance shares the same throttle; because it starts at 0, the first call
     * always triggers a request.
     */
    public static long lastRequestTime = 0;

    public SimpleCurrentPositionResolver(Context context)
    {
        this.locationService = LocationServiceFactory.getLocationService(context);
    }

    @Nullable
    public CancelableTask getLastPosition(LocationService.LastLocationCallback callback)
    {
        long now = System.currentTimeMillis();
        // Example: with lastRequestTime 100000 and now 150000, 190000 is not below 150000, so no
        // new request is sent.
        if (lastRequestTime + 90 * 1000 < now) {
            // request a fresh position at most every 90 seconds
            locationService.requestLocation(LocationRequestFactory.createDefault());
            lastRequestTime = now;
        }

        // The last location is queried on every call, whether or not a fresh request was just
        // sent.
        return locationService.getLastLocation(callback);
    }
}
