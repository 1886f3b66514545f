package app.talnolor;

/**
 * Told by a map hint consumer when it starts and when it finishes working on a hint, so that the
 * map can show and hide its progress indicator.
 */
public interface MapHintListener {
    void onStart();

    void onFinish();
}
