/*
 * Navigation callbacks implemented by the screen hosting the ticket list; choice items call them
 * to open a receipt, a product or external product options.
 */
package de.rendavia.mticket.fragment.ticketlist;

import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;

public interface TicketListNavigator {
    void openReceipt(ReceiptFragment fragment);

    void openProduct(ProductFragment fragment);

    void openProductOptions(ExternalProductFragment fragment);
}
