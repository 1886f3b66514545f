package app.talnolor;

/**
 * Hears the camera moves of the map view (the Hacon map renderer's camera change listener).
 */
public interface OnCameraChangeListener {
    void onCameraChange(boolean userInteraction);
}
