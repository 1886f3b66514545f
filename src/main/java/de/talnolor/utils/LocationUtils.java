package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.positioning.GeoPositioning;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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

    /** The stations of the station history that the user made favourites, in the history's order. */
    public static List<Location> getFavoriteStations() {
        List<Location> stations = new ArrayList<>();
        for (HistoryItem<SmartLocation> item : History.getStationHistory().getItems()) {
            if (item.isFavorite()) {
                stations.add(item.getData().getLocation());
            }
        }
        return stations;
    }

    /** Orders locations by their distance from a position, nearest first; locations without coordinates last. */
    public static final class DistanceComparator implements Comparator<Location> {
        private final GeoPositioning position;

        public DistanceComparator(GeoPositioning position) {
            this.position = position;
        }

        @Override
        public int compare(Location a, Location b) {
            return Integer.compare(distance(a), distance(b));
        }

        private int distance(Location location) {
            return location.getGeoPoint() == null ? Integer.MAX_VALUE : GeoUtils.distance(position.getPoint(), location.getGeoPoint());
        }
    }
}
