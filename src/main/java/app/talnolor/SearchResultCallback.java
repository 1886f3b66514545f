package app.talnolor;

import de.talnolor.data.Location;

import java.util.List;

/**
 * Receives the outcome of a {@link LocationRequestTask}: per run either onResults followed by onNoResults (no
 * further results: the run has ended), or onError, or onCancel.
 */
public interface SearchResultCallback {
    void onResults(List<Location> locations);

    void onError(LoadError result);

    void onNoResults();

    void onCancel();
}
