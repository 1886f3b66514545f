/*
 * Base for the ticket states: it holds a begin and an end date fixed at construction and declares
 * the hooks each state fills in, namely building its status label, picking header layouts, giving
 * status text and matching ticket meta. Either date may be null, and every subclass shown passes
 * null as end, so hasEnd is false for them.
 */
package de.rendavia.mticket.model.ticket.ticketstate;

import android.content.Context;

import de.rendavia.mticket.fragment.ticketlist.StatusLabel;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketHeaderData;
import de.rendavia.mticket.model.ticket.TicketHeaderBorders;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.SummaryHeaderLayout;

import java.util.Date;

/**
 * TicketState represents the current state of a ticket.
 */
public abstract class TicketState {
    private final Date begin;
    private final Date end;

    @Override
    public String toString() {
        // For example "LoadingState {begin=<date>, end=null}", where a null date prints as null.
        return getClass().getSimpleName() + " {begin=" + begin + ", end=" + end + "}";
    }

    public TicketState(Date begin, Date end) {
        this.begin = begin;
        this.end = end;
    }

    public abstract StatusLabel createStatusView(Context context);

    public abstract boolean matchesMeta(BaseTicketMeta meta);

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }

    /**
     * False whenever the state was built without an end date, as in every subclass shown.
     */
    public boolean hasEnd() {
        return end != null;
    }

    public abstract TicketHeaderBorders getTicketDetail(TicketHeaderLayout that);

    public abstract SummaryHeaderLayout getTicketSummary(TicketHeaderData that);

    public abstract String getStatusText();
}
