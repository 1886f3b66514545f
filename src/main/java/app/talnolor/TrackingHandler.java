package app.talnolor;

import java.util.Map;

/**
 * Sends a tracking event: its name, its value and its parameters by name.
 */
public interface TrackingHandler {
    void trackEvent(String name, String value, Map<String, String> params);
}
