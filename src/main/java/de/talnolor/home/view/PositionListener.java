/*
 * Callback for a position lookup, reporting the position, one of four outcomes and a force flag.
 */
package de.talnolor.home.view;

import de.talnolor.positioning.GeoPositioning;

public interface PositionListener {

    enum PositionResult {
        ERROR_NOTFOUND,
        ERROR_INACTIVE,
        TIMEOUT,
        FOUND
    }

    /**
     * The result separates a found position from not-found, inactive and timeout.
     */
    void onPositionResult(GeoPositioning position, PositionResult result, boolean force);
}
