/*
 * Base description of a position fix. Subclasses supply the location, point, provider and
 * timestamp, and may override the optional values, whose defaults mean not known: accuracy 0 with
 * type UNKNOWN, altitude 0 with type UNKNOWN, bearing -1 and speed 0. Coordinates are derived from
 * the point's E6 integers, so degree values carry at most six decimal places.
 */
package de.talnolor.positioning;

import android.location.Location;

import de.talnolor.data.GeoPoint;

import app.talnolor.CalendarDate;

public abstract class GeoPositioning {
    public abstract Location getLocation();

    public abstract GeoPoint getPoint();

    public abstract String getProvider();

    public abstract CalendarDate getTimestamp();

    public enum AccuracyType {
        UNKNOWN,
        METERS,
        BINARY
    }

    public enum AltitudeType {
        UNKNOWN,
        METERS_NN,
        CM_RELATIVE
    }

    public int getAccuracy() {
        return 0;
    }

    public AccuracyType getAccuracyType() {
        return AccuracyType.UNKNOWN;
    }

    public int getAltitude() {
        return 0;
    }

    public AltitudeType getAltitudeType() {
        return AltitudeType.UNKNOWN;
    }

    public int getBearing() {
        return -1;
    }

    public float getSpeed() {
        return 0.0f;
    }

    public int getLatitude() {
        return getPoint().getLatitudeE6();
    }

    public double getLatitudeDouble() {
        // Converts the E6 integer to degrees, e.g. 52520000 becomes 52.52.
        return ((double) getLatitude()) / 1000000.0d;
    }

    public int getLongitude() {
        return getPoint().getLongitudeE6();
    }

    public double getLongitudeDouble() {
        return ((double) getLongitude()) / 1000000.0d;
    }

    public boolean isIndoor() {
        return false;
    }

    public boolean isNewerThan(GeoPositioning other, int timeDiffThresholdSeconds) {
        // True only when both timestamps exist and this one is later than the other's plus the
        // threshold, e.g. with threshold 5 and the other at 10000 ms, this one must be after 15000
        // ms.
        return (getTimestamp() == null || other.getTimestamp() == null || getTimestamp().getTimeMillis() <= other.getTimestamp().getTimeMillis() + ((long) (timeDiffThresholdSeconds * 1000))) ? false : true;
    }

    public boolean isMoreAccurateThan(GeoPositioning other) {
        // Fixes with different accuracy types are never comparable.
        if (getAccuracyType() != other.getAccuracyType()) {
            return false;
        }
        switch (getAccuracyType()) {
            case METERS:
                // METERS is an error radius, so smaller wins and ties count as more accurate;
                // BINARY is compared the other way round, larger or equal winning, and UNKNOWN
                // never wins.
                return getAccuracy() <= other.getAccuracy();
            case BINARY:
                return getAccuracy() >= other.getAccuracy();
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": <Lat , Lon: " + (((double) getLatitude()) / 1000000.0d) + ", " + (((double) getLongitude()) / 1000000.0d) + "> <Bearing: " + getBearing() + ">";
    }
}
