package de.rendavia.mticket.model.receipt;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's answer to a receipt request.
 */
public class ReceiptList {

    private List<Receipt> receipt;

    /** Never null: an answer without receipts gives an empty list. */
    public List<Receipt> getReceipt() {
        return receipt != null ? receipt : new ArrayList<Receipt>();
    }
}
