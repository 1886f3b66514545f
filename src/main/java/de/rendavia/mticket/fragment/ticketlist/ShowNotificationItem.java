/*
 * Choice-dialog entry that asks the shared TicketNotifier to show the ticket; bindRow adds it only
 * when the backend enables ticket notifications and the ticket has a template.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketNotifier;

class ShowNotificationItem extends DialogUtils.ChoiceItem {
    public final Context context;
    public final BaseTicketMeta meta;

    public ShowNotificationItem(CharSequence charSequence, Context context, BaseTicketMeta meta) {
        super(charSequence);
        this.context = context;
        this.meta = meta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TicketNotifier.getInstance(context).showTicket(meta);
    }
}
