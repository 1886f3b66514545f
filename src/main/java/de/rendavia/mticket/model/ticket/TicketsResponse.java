/*
 * Ticket reply with an optional message and a string-keyed map of tickets, read through accessors
 * that tolerate null.
 */
package de.rendavia.mticket.model.ticket;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TicketsResponse {

    private String message;
    private Map<String, Ticket> tickets;

    public String getMessage() {
        return message;
    }

    public boolean hasTickets() {
        return (tickets != null) && (tickets.size() > 0);
    }

    /**
     * True only when the message is non-null and holds at least one printable character, as
     * TextUtils.isGraphic checks, so blank text gives false.
     */
    public boolean hasGraphicMessage() {
        return (message != null) && TextUtils.isGraphic(message);
    }

    public Map<String, Ticket> getTickets() {
        return tickets == null ? Collections.emptyMap() : tickets;
    }

    /**
     * Returns a new, modifiable list copied from the map keys in the map's iteration order, or an
     * empty list when there are no tickets.
     */
    public List<String> getTicketIds() {
        List<String> ticketIds = new ArrayList<>();
        if (hasTickets()) {
            ticketIds.addAll(tickets.keySet());
        }

        return ticketIds;
    }
}
