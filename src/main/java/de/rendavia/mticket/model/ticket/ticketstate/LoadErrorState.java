/*
 * State for a ticket whose load failed: it has a begin date but no end, and its status label uses
 * the error text, error colors and the error overflow icon. It yields no detail header, no summary
 * header and no status text, and matches no ticket meta.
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

public class LoadErrorState extends TicketState {
    public LoadErrorState(Date begin) {
        super(begin, null);
    }

    @Override
    public StatusLabel createStatusView(Context c) {
        StatusLabel statusLabel = new StatusLabel();
        statusLabel.setLabel(c, c.getString(R.string.tickeos_ticketstatus_load_error), R.attr.tickeos_ticket_status_text_error);
        statusLabel.setTextColor(R.attr.tickeos_text_color_error);
        // Unlike LoadingState, NotYetLoadedState and the two device states, this label gets an
        // icon.
        statusLabel.setIconResId(R.drawable.tickeos_ic_action_overflow_light_horizontal_error);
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
