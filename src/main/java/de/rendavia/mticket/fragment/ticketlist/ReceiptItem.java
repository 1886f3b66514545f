/*
 * Choice-dialog entry that opens the receipt for the ticket's purchase id through the navigator;
 * bindRow only creates it when the backend enables receipts and the purchase id is non-null.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.DialogInterface;

import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

class ReceiptItem extends DialogUtils.ChoiceItem {
    public final BaseTicketMeta meta;
    public final TicketListNavigator navigator;

    public ReceiptItem(CharSequence charSequence, BaseTicketMeta meta, TicketListNavigator navigator) {
        super(charSequence);
        this.meta = meta;
        this.navigator = navigator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReceiptFragment fragment = new ReceiptFragment(meta.getPurchaseId());
        navigator.openReceipt(fragment);
    }
}
