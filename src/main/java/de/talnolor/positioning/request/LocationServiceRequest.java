package de.talnolor.positioning.request;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for the device position: who is told, how often (interval, 0 for one answer), how
 * long to wait (timeout, 0 for no limit) and which positions count (constraints).
 */
public class LocationServiceRequest {
    private final ILocationServiceListener listener;
    private final List<RequestConstraint> constraints = new ArrayList<>();
    private long interval;
    private long timeout;

    public LocationServiceRequest(ILocationServiceListener listener) {
        this.listener = listener;
    }

    public ILocationServiceListener getListener() {
        return listener;
    }

    /** Asks for a position every interval milliseconds until cancelled. */
    public LocationServiceRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** Gives up (onTimeout) after timeout milliseconds without an accepted position. */
    public LocationServiceRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public LocationServiceRequest addConstraint(RequestConstraint constraint) {
        if (constraint != null) {
            constraints.add(constraint);
        }
        return this;
    }

    public List<RequestConstraint> getConstraints() {
        return constraints;
    }

    /** Whether the position meets every constraint of this request, started at startMillis. */
    public boolean accepts(GeoPositioning positioning, long startMillis) {
        if (!RequestConstraint.DEFAULT.accepts(positioning, startMillis)) {
            return false;
        }
        for (RequestConstraint constraint : constraints) {
            if (!constraint.accepts(positioning, startMillis)) {
                return false;
            }
        }
        return true;
    }
}
