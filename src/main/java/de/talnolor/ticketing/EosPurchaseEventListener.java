/*
 * Callbacks registered through TicketEosConnector.addPurchaseEventListener for a purchase ending
 * or breaking off.
 */
package de.talnolor.ticketing;

public interface EosPurchaseEventListener {
    void onPurchaseInterrupted();

    void onPurchaseFinished();
}
