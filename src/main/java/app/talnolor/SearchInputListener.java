package app.talnolor;

import androidx.annotation.UiThread;

import de.talnolor.positioning.GeoPositioning;

/**
 * Receives position updates, unavailability and search queries. Every callback is made on the UI thread.
 */
public interface SearchInputListener {
    @UiThread
    void onLocationChanged(GeoPositioning location);

    @UiThread
    void onLocationUnavailable();

    @UiThread
    void onQueryChanged(String query);
}
