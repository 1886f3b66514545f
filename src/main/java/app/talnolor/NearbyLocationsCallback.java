package app.talnolor;

import de.talnolor.data.Location;

import java.util.List;

/**
 * Receives the outcome of a {@link NearbyLocationsTask}: onStart when it starts, then the
 * locations found, the error or the cancel.
 */
public interface NearbyLocationsCallback {
    void onStart();

    void onLocations(List<Location> locations);

    void onError(LoadError error);

    void onCancel();
}
