/*
 * Circular ticket animation whose type defaults to "circular" and whose speed defaults to 90,
 * compared by value.
 */
package de.rendavia.mticket.model.ticket;

public class CircularAnimation extends TicketAnimation {

    private String type = "circular";
    private int speed = 90;

    @Override
    public String getType() {
        return type;
    }

    /**
     * Requires exactly the same class, so an instance of a subclass is never equal; it then
     * compares speed, and compares type with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (CircularAnimation.class != obj.getClass()) {
            return false;
        }
        CircularAnimation other = (CircularAnimation) obj;
        if (this.speed != other.speed) {
            return false;
        }
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals: for example, speed 90 with a null type gives 31*(31+90)
        // = 3751.
        int result = 1;
        result = (31 * result) + this.speed;
        return (31 * result) + ((this.type == null) ? 0 : this.type.hashCode());
    }

    @Override
    public int getSpeed() {
        return speed;
    }
}
