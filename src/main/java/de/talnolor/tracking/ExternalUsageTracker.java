/*
 * Process-wide singleton that passes screen and event entries on to an ExternalTracker as a name
 * plus a map of string parameters. Entries are dropped unless a session is active and a tracker
 * has been assigned.
 */
package de.talnolor.tracking;

import androidx.annotation.NonNull;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.HashMap;

public class ExternalUsageTracker implements UsageTracker {

    public static ExternalUsageTracker instance;

    /**
     * Assigned from outside; while it is null, every entry is dropped.
     */
    public ExternalTracker tracker;

    public boolean active;

    private ExternalUsageTracker() {
    }

    public static ExternalUsageTracker getInstance() {
        if (instance == null)
            instance = new ExternalUsageTracker();
        return instance;
    }

    @Override
    public synchronized void trackScreen(TrackingEntry screen) {
        if (active && tracker != null)
            tracker.trackScreen(screen.getName(), toParamMap(screen));
    }

    @Override
    public synchronized void trackEvent(TrackingEntry event) {
        if (active && tracker != null)
            tracker.trackEvent(event.getName(), toParamMap(event));
    }

    /**
     * The screen argument is ignored; starting a session only switches forwarding on.
     */
    @Override
    public synchronized void startSession(TrackingEntry screen) {
        active = true;
    }

    @Override
    public synchronized void endSession() {
        active = false;
    }

    @Override
    public void updateIdentity() {

    }

    /**
     * When two params share a name, the later one overwrites the earlier in the map.
     */
    @NonNull
    public static HashMap<String, String> toParamMap(TrackingEntry entry) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (TrackingParam p : entry.getParams())
            params.put(p.getName(), p.getValue());
        return params;
    }

}
