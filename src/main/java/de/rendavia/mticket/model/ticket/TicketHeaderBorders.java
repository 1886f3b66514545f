/*
 * Holds one state's five header slots, each an element or null, with setters so a merge can
 * replace single slots. equals and hashCode use all five slots; since TicketHeaderContent does not
 * override equals, slots match only by identity unless a subclass overrides it.
 */
package de.rendavia.mticket.model.ticket;

import java.util.Objects;

/**
 * The elements of one ticket header state (global, valid, warn, future, invalid): the background
 * and the four borders. TicketHeaderMerger merges a theme's borders with a template's.
 */
public class TicketHeaderBorders {

    private TicketHeaderContent background;
    private TicketHeaderContent left;
    private TicketHeaderContent top;
    private TicketHeaderContent right;
    private TicketHeaderContent bottom;

    public TicketHeaderContent getBackground() {
        return background;
    }

    /**
     * Changing any slot changes equals and hashCode, so an instance kept in a hash set or map must
     * not be mutated.
     */
    public void setBackground(TicketHeaderContent background) {
        this.background = background;
    }

    public TicketHeaderContent getLeft() {
        return left;
    }

    public void setLeft(TicketHeaderContent left) {
        this.left = left;
    }

    public TicketHeaderContent getTop() {
        return top;
    }

    public void setTop(TicketHeaderContent top) {
        this.top = top;
    }

    public TicketHeaderContent getRight() {
        return right;
    }

    public void setRight(TicketHeaderContent right) {
        this.right = right;
    }

    public TicketHeaderContent getBottom() {
        return bottom;
    }

    public void setBottom(TicketHeaderContent bottom) {
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain one
        // and equals stays symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TicketHeaderBorders other = (TicketHeaderBorders) obj;
        return Objects.equals(background, other.background) && Objects.equals(left, other.left)
                && Objects.equals(top, other.top) && Objects.equals(right, other.right)
                && Objects.equals(bottom, other.bottom);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal borders hash alike; a null
        // slot contributes 0.
        return Objects.hash(background, left, top, right, bottom);
    }
}
