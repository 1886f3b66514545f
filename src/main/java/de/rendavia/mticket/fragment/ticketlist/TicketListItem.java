package de.rendavia.mticket.fragment.ticketlist;

/**
 * A page of the ticket list pager that the pager refreshes when its tickets change state.
 */
public interface TicketListItem {

    /** Shows the tickets again. */
    void refresh();

    /** When the page's shown state next changes (millis), or -1 when it needs no timed refresh. */
    long getNextUpdateTime();
}
