/*
 * Writes every tracking call to the Android log under the tag "TRACKING" and keeps no state.
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;


/**
 * Very simple tracking implementation to track user interactions
 */
class SimpleUsageTracker implements UsageTracker {

    /**
     * An event named "click" with the param id=5 logs as "EVENT: click", followed by a
     * tab-indented "id: 5" line; each entry ends with a newline.
     */
    public static void logEntry(String prefix, TrackingEntry event) {
        StringBuilder s = new StringBuilder(prefix);
        s.append(event.getName());
        s.append("\n");

        for (TrackingParam p : event.getParams()) {
            s.append("\t").append(p.getName()).append(": ").append(p.getValue()).append("\n");
        }
        Log.i("TRACKING", s.toString());
    }

    @Override
    public void trackScreen(TrackingEntry screen) {
        logEntry("SCREEN: ", screen);
    }

    @Override
    public void trackEvent(TrackingEntry event) {
        logEntry("EVENT: ", event);
    }

    @Override
    public void startSession(TrackingEntry event) {
        // The entry passed in is not logged, only the session marker.
        Log.i("TRACKING", "SESSION START");
    }

    @Override
    public void endSession() {
        Log.i("TRACKING", "SESSION END");
    }

    @Override
    public void updateIdentity() {
        Log.i("TRACKING", "ID UPDATED");
    }

    public SimpleUsageTracker() {}
}
