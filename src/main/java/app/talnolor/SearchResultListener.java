package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

import java.util.List;

/**
 * Receives the outcome of a {@link LocationRequestTask}: the locations found (or the error, or
 * the cancel), then onFinished unless cancelled.
 */
public interface SearchResultListener {
    void onLocationsFound(@Nullable List<Location> list);

    void onError(LoadError error);

    void onCancel();

    void onFinished();
}
