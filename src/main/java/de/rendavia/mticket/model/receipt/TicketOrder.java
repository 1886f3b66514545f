package de.rendavia.mticket.model.receipt;

/**
 * Body of a receipt request: the purchases to make receipts for, and the e-mail address to send
 * them to; without an address the backend answers with a download link.
 */
public class TicketOrder {

    private String email;
    private PurchaseReference[] tickets;

    public TicketOrder() {
    }

    public TicketOrder(String email) {
        this.email = email;
    }

    public void setTickets(PurchaseReference[] tickets) {
        this.tickets = tickets;
    }
}
