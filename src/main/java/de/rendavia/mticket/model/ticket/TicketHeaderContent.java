package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * One element of a ticket header (a border or the background): text, colour, gradient, clock,
 * image, animation, security method or "inherit". TicketElementDeserializer picks the subclass
 * from the element's "type".
 */
public abstract class TicketHeaderContent {

    private String type;
    private int width;
    @SerializedName("margin_left")
    private int marginLeft;
    @SerializedName("margin_top")
    private int marginTop;
    @SerializedName("margin_right")
    private int marginRight;
    @SerializedName("margin_bottom")
    private int marginBottom;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The element's share of its row in percent. */
    public int getWidth() {
        return width;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    /**
     * Used as the ticket's security animation (TicketContent.enableSecurityAnimation): the element
     * runs over the header, in the top border of the global borders that were just emptied.
     */
    public void apply(TicketContent content) {
        if (content.getHeader() instanceof TicketHeaderLayout) {
            TicketHeaderBorders global = ((TicketHeaderLayout) content.getHeader()).getGlobal();
            if (global != null) {
                global.setTop(this);
            }
        }
    }
}
