package de.rendavia.mticket.model.ticket;

/** A text of the header with its colour, size and style. */
public class TextContent extends TicketHeaderContent {

    private String text;
    private String color;
    private int size;
    private boolean bold;
    private boolean italic;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
