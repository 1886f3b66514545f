/*
 * Gathers the identifiers of the ticket metas that report themselves as anonymous, and answers
 * whether any were found. The list-taking constructor does the filtering, and the no-argument
 * constructor leaves the list empty.
 */
package de.rendavia.mticket.model.ticketlist;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketIdentifier;

import java.util.ArrayList;
import java.util.List;

public class AnonymousTicketCollector {
    private List<TicketIdentifier> anonymous_tickets = new ArrayList<>();

    public AnonymousTicketCollector() {
    }

    public boolean hasAnonymousTickets() {
        return anonymous_tickets != null && anonymous_tickets.size() > 0;
    }

    /**
     * Identifiers keep the input order, and a null list or a null element throws
     * NullPointerException.
     */
    public AnonymousTicketCollector(final List<BaseTicketMeta> baseTicketMetas) {
        for (final BaseTicketMeta baseTicketMeta : baseTicketMetas) {
            if (baseTicketMeta.isAnonymous()) {
                anonymous_tickets.add(baseTicketMeta.getTicketIdentifier());
            }
        }
    }
}
