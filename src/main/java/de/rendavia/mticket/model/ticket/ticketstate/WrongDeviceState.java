/*
 * State whose label shows the wrong-device string with the wrong-device style attributes and no
 * icon. It has a begin date and no end, and returns null or false from the header, summary,
 * status-text and meta hooks.
 */
package de.rendavia.mticket.model.ticket.ticketstate;

import android.content.Context;

import de.rendavia.mticket.fragment.ticketlist.StatusLabel;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketHeaderBorders;
import de.rendavia.mticket.model.ticket.TicketHeaderData;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.SummaryHeaderLayout;
import de.tickeos.mobile.android.R;

import java.util.Date;

public class WrongDeviceState extends TicketState {
    public WrongDeviceState(Date begin) {
        super(begin, null);
    }

    @Override
    public StatusLabel createStatusView(Context c) {
        StatusLabel statusLabel = new StatusLabel();
        // Same attributes as NoDeviceState; only the string resource tells them apart.
        statusLabel.setLabel(c, c.getString(R.string.tickeos_ticketstatus_wrong_device), R.attr.tickeos_ticket_status_text_wrong_device);
        statusLabel.setTextColor(R.attr.tickeos_text_color_wrong_device);
        return statusLabel;
    }

    @Override
    public TicketHeaderBorders getTicketDetail(TicketHeaderLayout that) {
        return null;
    }

    @Override
    public SummaryHeaderLayout getTicketSummary(TicketHeaderData that) {
        return null;
    }

    @Override
    public String getStatusText() {
        return null;
    }

    @Override
    public boolean matchesMeta(BaseTicketMeta meta) {
        // False for any meta, null included.
        return false;
    }
}
