package de.talnolor.positioning.request;

/**
 * Ready-made location requests.
 */
public final class LocationRequestFactory {
    private LocationRequestFactory() {
    }

    /**
     * A single fresh position that nobody waits for: it only renews the last known position.
     */
    public static LocationServiceRequest createDefault() {
        return new LocationServiceRequest(null).addConstraint(AgeConstraint.NOW).setTimeout(30000);
    }
}
