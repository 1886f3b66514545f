package de.talnolor.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

import app.talnolor.ConnectionSection;
import de.talnolor.data.Stop;

/**
 * Geometry on the earth's surface for the map and the lists: distances, bearings, containment in
 * a rectangle, the nearest of several locations.
 */
public final class GeoUtils {

    /** Mean earth radius in meters. */
    private static final double EARTH_RADIUS = 6371000.0;

    private GeoUtils() {
    }

    /**
     * Great-circle distance in whole meters (haversine).
     */
    public static int distance(@NonNull GeoPoint from, @NonNull GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }

    /**
     * Initial bearing from one point to the other, in degrees clockwise from north (0 to 360).
     */
    public static double bearing(@NonNull GeoPoint from, @NonNull GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /**
     * Whether the point lies in the rectangle. Without a rectangle there is no limit, so every
     * point is in; without a point nothing is.
     */
    public static boolean isPointInRect(@Nullable GeoPoint point, @Nullable GeoRect rect) {
        if (point == null) {
            return false;
        }
        return rect == null || rect.contains(point);
    }

    /**
     * The location nearest to the point; null when there is none with coordinates.
     */
    @Nullable
    public static Location nearestOrNull(@NonNull List<Location> candidates, @NonNull GeoPoint point) {
        Location nearest = null;
        int best = Integer.MAX_VALUE;
        for (Location candidate : candidates) {
            GeoPoint geoPoint = candidate.getGeoPoint();
            if (geoPoint == null) {
                continue;
            }
            int d = distance(point, geoPoint);
            if (d < best) {
                best = d;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** The points a map zooms to for a connection section: where it starts and where it ends, those with coordinates. */
    @NonNull
    public static GeoPoint[] getPointsForZoomInMap(@NonNull ConnectionSection section) {
        List<GeoPoint> points = new ArrayList<>();
        for (Stop stop : new Stop[]{section.getFirstStop(), section.getLastStop()}) {
            Location location = stop != null ? stop.getLocation() : null;
            if (location != null && location.getGeoPoint() != null) {
                points.add(location.getGeoPoint());
            }
        }
        return points.toArray(new GeoPoint[0]);
    }
}
