/*
 * Callback for a two-string result and the start of a transfer.
 */
package de.rendavia.mticket.ticket;

public interface TicketCallback {
    void onResult(String edit, String request3DSECPurchase);

    void onTransferStarted();
}
