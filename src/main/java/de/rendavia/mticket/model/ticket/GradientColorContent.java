package de.rendavia.mticket.model.ticket;

import java.util.List;

/** A gradient of one to three colours, "horizontal" or vertical. */
public class GradientColorContent extends TicketHeaderContent {

    private String direction = "vertical";
    private List<String> colors;

    public String getDirection() {
        return direction;
    }

    public List<String> getColors() {
        return colors;
    }

    /** The first colour. */
    public String getColor() {
        return colors != null && !colors.isEmpty() ? colors.get(0) : null;
    }
}
