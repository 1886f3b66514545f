/*
 * Layout with a background, a height and content columns, compared and hashed by all three.
 */
package de.rendavia.mticket.model.ticket;

import java.util.List;
import java.util.Objects;

public class TicketLayout {

    private TicketHeaderContent background;
    private int height;
    private List<TicketHeaderContent> columns;

    public TicketHeaderContent getBackground() {
        return background;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TicketLayout.class != obj.getClass()) {
            return false;
        }

        // Equal only when height, background and columns all match; background goes through
        // Objects.equals, which tolerates null, but columns.equals is called directly, so
        // this.columns must be non-null.
        TicketLayout other = (TicketLayout) obj;
        return !(
                this.height != other.height
                        || !Objects.equals(this.background, other.background)
                        || !this.columns.equals(other.columns)
        );
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls and covers the same fields as equals.
        return Objects.hash(background, height, columns);
    }

    public int getHeight() {
        return height;
    }

    public List<TicketHeaderContent> getColumns() {
        return columns;
    }
}
