package app.talnolor;

/**
 * Receives the stop sequence loaded for a journey.
 */
public interface StopSequenceReceiver {

    void onResult(StopList stopList);
}
