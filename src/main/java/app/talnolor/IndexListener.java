package app.talnolor;

/**
 * Listener, dessen onIndexChanged-Methode bei einem geänderten Index aufgerufen wird.
 */
public interface IndexListener {
    /**
     * Called with the new index after it changes.
     */
    void onIndexChanged(int newIndex);
}
