package de.talnolor.positioning.request;

import de.talnolor.positioning.GeoPositioning;

/**
 * A condition a position must meet to answer a {@link LocationServiceRequest}.
 */
public class RequestConstraint {
    /** Any position with coordinates. */
    public static final RequestConstraint DEFAULT = new RequestConstraint();

    /**
     * Whether the position answers a request that started at requestStartMillis.
     */
    public boolean accepts(GeoPositioning positioning, long requestStartMillis) {
        return positioning != null && positioning.getPoint() != null;
    }
}
