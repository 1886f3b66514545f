package de.talnolor.positioning.request;

import de.talnolor.positioning.GeoPositioning;

/**
 * Accepts only positions whose known accuracy is within a given radius.
 */
public class LocationConstraint extends RequestConstraint {
    /** Positions accurate to a kilometre, good enough to find what is nearby. */
    public static final LocationConstraint DEFAULT = new LocationConstraint(1000);

    public final int maxAccuracyMeters;

    public LocationConstraint(int maxAccuracyMeters) {
        this.maxAccuracyMeters = maxAccuracyMeters;
    }

    @Override
    public boolean accepts(GeoPositioning positioning, long requestStartMillis) {
        return super.accepts(positioning, requestStartMillis)
                && (positioning.getAccuracyType() != GeoPositioning.AccuracyType.METERS
                || positioning.getAccuracy() <= maxAccuracyMeters);
    }
}
