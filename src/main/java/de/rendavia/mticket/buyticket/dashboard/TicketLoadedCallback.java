/*
 * Receives a ticket meta from TicketLoadTask; the value may be null.
 */
package de.rendavia.mticket.buyticket.dashboard;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

public interface TicketLoadedCallback {

    void onTicketLoaded(BaseTicketMeta ticketMeta);

}
