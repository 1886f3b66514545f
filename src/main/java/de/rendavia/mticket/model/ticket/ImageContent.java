package de.rendavia.mticket.model.ticket;

/** An image of the ticket template, named by its key in the template's images. */
public class ImageContent extends TicketHeaderContent {

    private String key;

    public String getKey() {
        return key;
    }
}
