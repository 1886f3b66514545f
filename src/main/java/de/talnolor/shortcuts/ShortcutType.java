package de.talnolor.shortcuts;

import de.talnolor.data.Location;
import de.talnolor.data.history.SmartLocationCandidate;

/**
 * Kind of a shortcut candidate: what the app shortcut opens. Stored by name with each candidate.
 */
public enum ShortcutType {
    CONNECTION,
    STATION_TABLE,
    TAKE_ME_THERE;

    /**
     * The key of a take-me-there candidate's shortcut: its location's history key (as the location
     * history keys it), or null without a location.
     */
    public static String keyFor(SmartLocationCandidate candidate) {
        Location location = candidate.getLocation();
        return location != null ? location.getHistoryKey() : null;
    }
}
