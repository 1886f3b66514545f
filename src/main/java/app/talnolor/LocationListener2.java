package app.talnolor;

import androidx.annotation.UiThread;

import de.talnolor.positioning.GeoPositioning;

/**
 * Receives position updates, unavailability and messages. Every callback is made on the UI thread.
 */
public interface LocationListener2 {
    @UiThread
    void onLocationChanged(GeoPositioning location);

    @UiThread
    void onLocationUnavailable();

    @UiThread
    void onMessage(String message);
}
