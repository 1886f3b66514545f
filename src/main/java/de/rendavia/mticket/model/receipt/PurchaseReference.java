package de.rendavia.mticket.model.receipt;

/**
 * One purchase of a receipt request: the purchase id and the customer code of the ticket.
 */
public class PurchaseReference {

    private final String purchase_id;
    private final String customer_code;

    public PurchaseReference(String purchaseId, String customerCode) {
        this.purchase_id = purchaseId;
        this.customer_code = customerCode;
    }
}
