package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketCallback;

/**
 * Menu entry for a ticket bought on another device: asks whether to move the ticket to this
 * device (TicketListUtils.openTransferDialog).
 */
class TicketActionDialogListener extends DialogUtils.ChoiceItem {
    private final BaseTicketMeta meta;
    private final Context context;
    private final TicketCallback callback;

    TicketActionDialogListener(CharSequence label, BaseTicketMeta meta, Context context, TicketCallback callback) {
        super(label);
        this.meta = meta;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TicketListUtils.openTransferDialog(context, meta, callback);
    }
}
