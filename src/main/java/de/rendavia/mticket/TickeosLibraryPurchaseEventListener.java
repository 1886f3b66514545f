/*
 * Callback for a purchase being interrupted or finishing, with success and error flags.
 */
package de.rendavia.mticket;

public interface TickeosLibraryPurchaseEventListener {
    void onPurchaseInterrupted();

    void onPurchaseFinished(boolean success, boolean hasError);
}
