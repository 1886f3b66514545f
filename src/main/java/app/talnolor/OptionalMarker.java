package app.talnolor;

/**
 * Hears the camera moves of the map view (the Hacon map renderer's camera change listener).
 */
public interface OptionalMarker {
    void onCameraChange(boolean userInteraction);
}
