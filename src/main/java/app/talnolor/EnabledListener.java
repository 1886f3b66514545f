package app.talnolor;

/**
 * Reports a changed enabled state.
 */
public interface EnabledListener {
    /**
     * Notify listener when the state of enabling changed
     *
     * @param enabled new state
     */
    void onEnabledChanged(boolean enabled);
}
