/*
 * Choice-dialog entry that displays the ticket. It records a tracking event for the purchase
 * dialog, then runs the same handling as a plain row tap, so the download-error and
 * device-transfer checks still apply.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.common.DialogUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketCallback;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

class ShowTicketItem extends DialogUtils.ChoiceItem {
    public final Context context;
    public final BaseTicketMeta meta;
    public final String trackingName;
    public final TicketCallback callback;

    public ShowTicketItem(CharSequence charSequence, Context context, BaseTicketMeta meta, String trackingName, TicketCallback callback) {
        super(charSequence);
        this.context = context;
        this.meta = meta;
        this.trackingName = trackingName;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrackerRegistry.getTracker().trackListItemEvent(context.getString(R.string.tickeos_tracking_ticket_list_listitem_purchase_dialog), null);
        // onTicketRowClick also tracks trackingName, so picking this entry records two events: the
        // dialog event above and the row event.
        TicketListUtils.onTicketRowClick(context,meta,trackingName,callback);
    }
}
