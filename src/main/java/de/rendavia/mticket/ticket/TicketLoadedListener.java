/*
 * Receives the ticket that TicketLoadTask read from the database, on the main thread.
 */
package de.rendavia.mticket.ticket;

import de.rendavia.mticket.model.ticket.Ticket;

public interface TicketLoadedListener {
    void onTicketLoaded(Ticket ticket);
}
