/*
 * Passes the library's purchase events on to the app's EosPurchaseEventListener.
 */
package de.talnolor.ticketing.tickeos;

import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.talnolor.ticketing.EosPurchaseEventListener;

public final class PurchaseListenerAdapter implements TickeosLibraryPurchaseEventListener {
    private final EosPurchaseEventListener listener;

    PurchaseListenerAdapter(EosPurchaseEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPurchaseFinished(boolean cancelled, boolean error) {
        listener.onPurchaseFinished();
    }

    @Override
    public void onPurchaseInterrupted() {
        listener.onPurchaseInterrupted();
    }
}
