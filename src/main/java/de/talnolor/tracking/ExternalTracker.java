package de.talnolor.tracking;

import java.util.Map;

/**
 * A tracker of a host app that the planner's screens and events are forwarded to
 * (see {@link ExternalUsageTracker}).
 */
public interface ExternalTracker {
    void trackScreen(String name, Map<String, String> params);

    void trackEvent(String name, Map<String, String> params);
}
