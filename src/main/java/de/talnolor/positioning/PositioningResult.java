package de.talnolor.positioning;

import androidx.annotation.Nullable;

/**
 * The state of a position search (status, e.g. 1 running, 2 found, 3 failed) with the position
 * found, if any.
 */
public final class PositioningResult {
    @Nullable
    private final GeoPositioning positioning;
    private final int status;

    public PositioningResult(@Nullable GeoPositioning positioning, int status) {
        this.positioning = positioning;
        this.status = status;
    }

    @Nullable
    public GeoPositioning getPositioning() {
        return positioning;
    }

    public int getStatus() {
        return status;
    }
}
