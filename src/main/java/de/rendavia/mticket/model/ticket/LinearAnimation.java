/*
 * Linear ticket animation whose type defaults to "linear", mode to "repeat" and speed to 100,
 * while direction has no default and no setter. Equality and hashing cover direction, mode, speed
 * and type.
 */
package de.rendavia.mticket.model.ticket;

public class LinearAnimation extends TicketAnimation {

    private String type = "linear";
    private String mode = "repeat";
    private String direction;
    private int speed = 100;

    @Override
    public String getType() {
        return type;
    }

    public String getDirection() {
        return direction;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Requires an exact class match, then compares direction, mode, speed and type, with two null
     * strings counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (LinearAnimation.class != obj.getClass()) {
            return false;
        }
        LinearAnimation other = (LinearAnimation) obj;
        if (this.direction == null) {
            if (other.direction != null) {
                return false;
            }
        } else if (!this.direction.equals(other.direction)) {
            return false;
        }
        if (this.mode == null) {
            if (other.mode != null) {
                return false;
            }
        } else if (!this.mode.equals(other.mode)) {
            return false;
        }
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
        // Folds direction, mode, speed and type in that order; with all strings null and speed
        // 100, the running values are 31, 961, 29891 and finally 926621.
        int result = 1;
        result = (31 * result) + ((this.direction == null) ? 0 : this.direction.hashCode());
        result = (31 * result) + ((this.mode == null) ? 0 : this.mode.hashCode());
        result = (31 * result) + this.speed;
        return (31 * result) + ((this.type == null) ? 0 : this.type.hashCode());
    }

    @Override
    public String toString() {
        // super.toString calls the overridden getType and getSpeed, so it already reports this
        // class's values; direction and mode are appended after it.
        String result = super.toString();
        return result + " direction: " + this.direction + " mode: " + this.mode;
    }

    @Override
    public int getSpeed() {
        return speed;
    }
}
