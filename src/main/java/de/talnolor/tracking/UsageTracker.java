package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * A receiver of the app's usage tracking (see {@link Webbug}).
 */
public interface UsageTracker {
    void trackScreen(TrackingEntry screen);

    void trackEvent(TrackingEntry event);

    void startSession(TrackingEntry screen);

    void endSession();

    void updateIdentity();
}
