package de.rendavia.mticket.model.ticket;

/**
 * One element of a ticket header (a border or the background): text, colour, gradient, clock,
 * image, animation, security method or "inherit". TicketElementDeserializer picks the subclass
 * from the element's "type".
 */
public abstract class TicketHeaderContent {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
