package app.talnolor;

import de.talnolor.data.Location;

import java.util.List;

/**
 * Receives the stations a {@link LocationRequestTask} found near a position. onSearchFinished
 * follows every run that was not cancelled.
 */
public interface StationSearchListener {
    void onStationsFound(List<Location> result);

    void onError(LoadError error);

    void onCancel();

    void onSearchFinished();
}
