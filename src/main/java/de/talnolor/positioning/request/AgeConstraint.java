package de.talnolor.positioning.request;

import de.talnolor.positioning.GeoPositioning;

/**
 * Accepts only positions not older than a given age, counted from the start of the request.
 */
public class AgeConstraint extends RequestConstraint {
    /** Only positions taken after the request started. */
    public static final AgeConstraint NOW = new AgeConstraint(0);

    public final long maxAgeMillis;

    public AgeConstraint(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean accepts(GeoPositioning positioning, long requestStartMillis) {
        return super.accepts(positioning, requestStartMillis) && positioning.getTimestamp() != null
                && positioning.getTimestamp().getTimeMillis() >= requestStartMillis - maxAgeMillis;
    }
}
