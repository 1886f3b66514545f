package de.talnolor.maps;

/**
 * Told when an animated camera move ends or is cancelled.
 */
public interface MapAnimationCallback {
    void onFinish();

    void onCancel();
}
