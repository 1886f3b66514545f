package de.rendavia.mticket.model.ticket;

import java.util.List;

/** One row of a ticket header: its height in dp, an optional background and its columns. */
public class TicketHeaderRow {

    private int height;
    private TicketHeaderContent background;
    private List<TicketHeaderContent> columns;

    public int getHeight() {
        return height;
    }

    public TicketHeaderContent getBackground() {
        return background;
    }

    public List<TicketHeaderContent> getColumns() {
        return columns;
    }
}
