package de.rendavia.mticket.sharedprefs;

/**
 * Listener to listen for flag changes
 */
public interface FlagListener {

    /**
     * Called when a given Flag changes its value to true or false.
     *
     * @param newValue New value of the flag, true if set, false if unset.
     */
    void onFlagChanged(boolean newValue);
}
