package de.rendavia.mticket.model.ticket;

/** An analog clock showing the current time, drawn in the given colour. */
public class AnalogClockContent extends TicketHeaderContent {

    private String color;

    public String getColor() {
        return color;
    }
}
