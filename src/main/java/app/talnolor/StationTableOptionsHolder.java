package app.talnolor;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * Keeps the station table fragment for the overview options callback.
 */
public final class StationTableOptionsHolder implements StationTableOverviewOptions.Callback {
    public final StationTableFragment fragment;

    public StationTableOptionsHolder(StationTableFragment stationTableFragment) {
        this.fragment = stationTableFragment;
    }
}
