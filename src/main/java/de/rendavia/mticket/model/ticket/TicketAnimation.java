package de.rendavia.mticket.model.ticket;

/**
 * Base for ticket animations: subclasses supply type and speed, which toString reports together
 * with the switched flag.
 */
public abstract class TicketAnimation {

    /**
     * Public and mutable; it starts false.
     */
    public boolean switched;

    public TicketAnimation() {
        switched = false;
    }

    public boolean isSwitched() {
        return switched;
    }

    public abstract String getType();

    public abstract int getSpeed();

    @Override
    public String toString() {
        return " ANIMATION: type: " + getType() + " switched: " + switched + " speed: " + getSpeed();
    }
}
