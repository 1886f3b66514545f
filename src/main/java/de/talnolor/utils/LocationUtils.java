package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;

/**
 * Helpers for locations and device positions.
 */
public final class LocationUtils {
    /** The type of the location that stands for the device position until it is resolved. */
    public static final int TYPE_CURRENT_POSITION = 98;

    private LocationUtils() {
    }

    /** The "current position" location, to be resolved to the device position when used. */
    public static Location createCurrentPosition(Context context) {
        return new Location(context.getString(R.string.haf_current_position), TYPE_CURRENT_POSITION, null);
    }

    /** The accuracy of the position in meters, or -1 if it is not given in meters. */
    public static int getAccuracyInMeters(GeoPositioning positioning) {
        if (positioning == null || positioning.getAccuracyType() != GeoPositioning.AccuracyType.METERS) {
            return -1;
        }
        return positioning.getAccuracy();
    }
}
