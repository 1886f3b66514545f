/*
 * A header element with one colour string; setColor can replace it after reading.
 */
package de.rendavia.mticket.model.ticket;

/** A plain colour, e.g. "#80808080". */
public class ColorContent extends TicketHeaderContent {

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
