package de.rendavia.mticket.model.ticketlist;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.ticket.TicketIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that represents the contents of a ticket list request-body.
 */
public class TicketListRequest {
    /**
     * Mixes plain String IDs and TicketIdentifier objects, so both kinds go out in one serialized
     * list.
     */
    private List<Object> tickets = new ArrayList<>();
    private boolean details;
    private boolean provide_aztec_content = false;
    private boolean parameters = false;
    // flag to store that we might have an "AnonymousTicket" in the list which needs AZTEC data
    private transient boolean aztecIncluded = false;

    /**
     * Parameters are requested when any of the four parameter features of the active backend is
     * on.
     */
    public TicketListRequest() {
        if (BackendRegistry.getActiveBackend().isTicketParametersEnabled() ||
                BackendRegistry.getActiveBackend().isParameterDisplayEnabled() ||
                BackendRegistry.getActiveBackend().isParameterTemplatesEnabled() ||
                BackendRegistry.getActiveBackend().isParameterFieldsEnabled()) {
            this.parameters = true;
        }
    }

    /**
     * A null list is ignored and null entries are skipped, so no null goes into the request.
     */
    public void addTicketIds(List<String> ticketIds) {
        if (ticketIds == null) {
            return;
        }

        for (String ticketId : ticketIds) {
            if (ticketId != null) {
                tickets.add(ticketId);
            }
        }
    }

    public void addTicketId(String ticketId) {
        if (ticketId != null) {
            tickets.add(ticketId);
        }
    }

    /**
     * Adding an anonymous ticket sets the aztec flag, and nothing clears it later.
     */
    public void addTicket(TicketIdentifier ticketIdentifier) {
        if (ticketIdentifier != null) {
            tickets.add(ticketIdentifier);
            if (ticketIdentifier.isAnonymous()) {
                aztecIncluded = true;
            }
        }
    }

    /**
     * Sets the property {@code details}. This can be used to
     * enable display level information in the ticket list.
     *
     * @param details Boolean flag incl. or excl. details.
     */
    public void setDetails(boolean details) {
        this.details = details;
        // Aztec content is only requested along with details, and only if the backend supports it;
        // turning details off does not reset it.
        if (details && BackendRegistry.getActiveBackend().isAztecContentEnabled()) {
            provide_aztec_content = true;
        }
    }

    public boolean isAztecIncluded() {
        return aztecIncluded;
    }

    /** Whether the list names an anonymous ticket (one added by its full identifier). */
    public boolean hasAnonymousTickets() {
        for (Object ticket : tickets) {
            if (ticket instanceof TicketIdentifier && ((TicketIdentifier) ticket).isAnonymous()) {
                return true;
            }
        }
        return false;
    }
}
