package app.talnolor;

/**
 * Callback receiving a single int value.
 */
public interface IntValueListener {
    /**
     * Called with the single value being reported.
     */
    void onIntValue(int value);
}
