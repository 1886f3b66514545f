/*
 * Exposes an android.location.Location as a GeoPositioning, reading every value from the wrapped
 * Location on each call rather than caching it. Optional Location fields map to the base class's
 * sentinels: UNKNOWN accuracy or altitude types, and a bearing of -1 when the Location has none.
 * Accuracy, altitude and bearing are truncated to whole numbers, e.g. an accuracy of 4.8 m becomes
 * 4.
 */
package de.talnolor.positioning;

import android.location.Location;

import de.talnolor.data.GeoPoint;

import app.talnolor.CalendarDate;

public class AndroidGeoPositioning extends GeoPositioning {
    public final Location location;

    public AndroidGeoPositioning(Location l) {
        this.location = l;
    }

    @Override
    public Location getLocation() {
        return this.location;
    }

    @Override
    public GeoPoint getPoint() {
        return new GeoPoint(this.location.getLatitude(), this.location.getLongitude());
    }

    @Override
    public int getAccuracy() {
        return (int) this.location.getAccuracy();
    }

    @Override
    public GeoPositioning.AccuracyType getAccuracyType() {
        if (!this.location.hasAccuracy()) {
            return GeoPositioning.AccuracyType.UNKNOWN;
        }
        return GeoPositioning.AccuracyType.METERS;
    }

    @Override
    public int getAltitude() {
        return (int) this.location.getAltitude();
    }

    @Override
    public GeoPositioning.AltitudeType getAltitudeType() {
        if (!this.location.hasAltitude()) {
            return GeoPositioning.AltitudeType.UNKNOWN;
        }
        return GeoPositioning.AltitudeType.METERS_NN;
    }

    @Override
    public int getBearing() {
        if (!this.location.hasBearing()) {
            return -1;
        }
        return (int) this.location.getBearing();
    }

    @Override
    public float getSpeed() {
        return this.location.getSpeed();
    }

    @Override
    public String getProvider() {
        return this.location.getProvider();
    }

    @Override
    public CalendarDate getTimestamp() {
        // A new CalendarDate is built on each call, so changing the result does not affect this
        // position.
        CalendarDate cal = new CalendarDate();
        cal.setTimeMillis(this.location.getTime());
        return cal;
    }
}
