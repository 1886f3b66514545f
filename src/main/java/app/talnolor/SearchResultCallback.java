package app.talnolor;

import de.talnolor.data.Location;

import java.util.List;

/**
 * Receives the outcome of a {@link LocationRequestTask}: exactly one of the calls is made per run.
 */
public interface SearchResultCallback {
    void onResults(List<Location> locations);

    void onError(LoadError result);

    void onNoResults();

    void onCancel();
}
