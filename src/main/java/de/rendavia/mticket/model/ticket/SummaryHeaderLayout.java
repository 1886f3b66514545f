package de.rendavia.mticket.model.ticket;

import java.util.List;

/**
 * The header of one ticket state in the row form (TicketHeaderData): a background and rows of
 * elements. A state without its own background or rows takes the global state's.
 */
public class SummaryHeaderLayout {

    private TicketHeaderContent background;
    private List<TicketHeaderRow> rows;

    public TicketHeaderContent getBackground() {
        return background;
    }

    public void setBackground(TicketHeaderContent background) {
        this.background = background;
    }

    public List<TicketHeaderRow> getRows() {
        return rows;
    }

    public void setRows(List<TicketHeaderRow> rows) {
        this.rows = rows;
    }
}
