/*
 * State shown while a ticket loads: a begin date only, and a status label with the loading text
 * and loading colors but no icon. The header, summary and status-text accessors return null, and
 * it matches no meta.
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

public class LoadingState extends TicketState {
    public LoadingState(Date begin) {
        super(begin, null);
    }

    @Override
    public StatusLabel createStatusView(Context c) {
        StatusLabel statusLabel = new StatusLabel();
        // Shares both style attributes with NotYetLoadedState, so on screen only the string
        // resource tells the two apart.
        statusLabel.setLabel(c, c.getString(R.string.tickeos_ticketstatus_loading), R.attr.tickeos_ticket_status_text_loading);
        statusLabel.setTextColor(R.attr.tickeos_text_color_loading);
        return statusLabel;
    }

    @Override
    public TicketHeaderBorders getTicketDetail(TicketHeaderLayout that) {
        // Callers must handle null here, as every state shown except UnknownState returns null for
        // the detail header.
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
        return false;
    }
}
