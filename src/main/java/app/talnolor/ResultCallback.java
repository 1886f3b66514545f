package app.talnolor;

/**
 * Receives the stop sequence loaded for a journey.
 */
public interface ResultCallback {

    void onResult(StopList stopList);
}
