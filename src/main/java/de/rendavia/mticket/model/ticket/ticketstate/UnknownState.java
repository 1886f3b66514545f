/*
 * Fallback state with neither a begin nor an end date. Its label uses a literal "Unknown" text
 * with error styling and the error overflow icon. Unlike the other states shown, it returns the
 * global header layouts of the given data instead of null, and like them it matches no meta.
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

public class UnknownState extends TicketState {

    public UnknownState() {
        super(null, null);
    }

    @Override
    public StatusLabel createStatusView(Context c) {
        StatusLabel statusLabel = new StatusLabel();
        // Literal text rather than a string resource, so it is not translated through resources.
        statusLabel.setLabel(c, "Unknown", R.attr.tickeos_ticket_status_text_error);
        statusLabel.setTextColor(R.attr.tickeos_text_color_error);
        statusLabel.setIconResId(
                R.drawable.tickeos_ic_action_overflow_light_horizontal_error
        );
        return statusLabel;
    }

    @Override
    public TicketHeaderBorders getTicketDetail(TicketHeaderLayout that) {
        // A null layout gives null instead of a NullPointerException; otherwise the global entry
        // of the given layout.
        if (that == null) return null;
        return that.getGlobal();

    }

    @Override
    public SummaryHeaderLayout getTicketSummary(TicketHeaderData that) {
        // Same null guard as getTicketDetail, returning the global summary layout.
        if (that == null) return null;
        return that.getGlobal();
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
