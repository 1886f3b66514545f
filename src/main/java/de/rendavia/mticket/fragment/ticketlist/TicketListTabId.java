/*
 * Tab identifiers with fixed page indices, converted to and from int.
 */
package de.rendavia.mticket.fragment.ticketlist;

public enum TicketListTabId {
    VALID(0),
    CREDIT(1),
    EXPIRED(2);

    private final int page;

    TicketListTabId(int id) {
        this.page = id;
    }

    /**
     * Linear search over the values, with null for an unknown index; for example fromInt(1) is
     * CREDIT and fromInt(3) is null.
     */
    public static TicketListTabId fromInt(int id) {
        for(TicketListTabId tabId : TicketListTabId.values()) {
            if(tabId.page == id) {
                return tabId;
            }
        }
        return null;
    }

    public int toInt() {
        return this.page;
    }
}
