package de.rendavia.mticket.exception;

/**
 * Thrown if a ticket does not exist or has no template.
 */
public class TicketNotFoundException extends Exception {

    private static final long serialVersionUID = 6103082174975999362L;

    public TicketNotFoundException(String ticketId) {
        // Message names the id, for example "Ticket with id 42 does not exist or has no template".
        super("Ticket with id " + ticketId + " does not exist or has no template");
    }
}
