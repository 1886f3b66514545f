package app.talnolor;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * Keeps the station table fragment (or the station screen LocationScreen) for the overview options callback.
 */
public final class StationTableOptionsHolder implements StationTableOverviewOptions.Callback {
    public final TariffBaseFragment fragment;

    public StationTableOptionsHolder(TariffBaseFragment stationTableFragment) {
        this.fragment = stationTableFragment;
    }
}
