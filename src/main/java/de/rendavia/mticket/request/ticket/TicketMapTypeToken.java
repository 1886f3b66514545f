/*
 * Gson type token for a map of maps of Ticket, used by SessionTicketsRequest to parse its
 * response.
 */
package de.rendavia.mticket.request.ticket;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.model.ticket.Ticket;

import java.util.HashMap;

class TicketMapTypeToken extends TypeToken<HashMap<String, HashMap<String, Ticket>>> {
    public TicketMapTypeToken(SessionTicketsRequest ticketListRequest) {
    }
}
