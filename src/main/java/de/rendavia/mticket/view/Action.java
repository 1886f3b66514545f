package de.rendavia.mticket.view;

/**
 * An action that can be performed.
 */
public interface Action {

    /**
     * Performs the action.
     */
    void perform();
}
