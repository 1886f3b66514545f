/*
 * State for a ticket that has not been loaded yet: a begin date, no end, and a status label with
 * the not-yet-loaded string in the loading style, with no icon. Header, summary and status text
 * are null, and no meta matches.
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

public class NotYetLoadedState extends TicketState {
    public NotYetLoadedState(Date begin) {
        super(begin, null);
    }

    @Override
    public StatusLabel createStatusView(Context c) {
        StatusLabel statusLabel = new StatusLabel();
        // Same style attributes as LoadingState; only the string resource differs.
        statusLabel.setLabel(c, c.getString(R.string.tickeos_ticketstatus_not_yet_loaded), R.attr.tickeos_ticket_status_text_loading);
        statusLabel.setTextColor(R.attr.tickeos_text_color_loading);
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
        // No status text for this state; the result is null, not an empty string.
        return null;
    }

    @Override
    public boolean matchesMeta(BaseTicketMeta meta) {
        return false;
    }
}
