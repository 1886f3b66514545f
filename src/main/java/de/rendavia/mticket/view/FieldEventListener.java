package de.rendavia.mticket.view;

/**
 * Interface to implement when listening to {@link de.rendavia.mticket.view.FieldEvent} events.
 */
public interface FieldEventListener {

    /**
     * Called when an {@link de.rendavia.mticket.view.FieldEvent} occurs.
     * @param e {@link de.rendavia.mticket.view.FieldEvent} that occurred
     */
    void onFieldEvent(FieldEvent e);

}
