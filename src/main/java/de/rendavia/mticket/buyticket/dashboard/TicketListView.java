/*
 * Declares an empty interface used as TicketListLoadTask's callback type.
 */
package de.rendavia.mticket.buyticket.dashboard;

public interface TicketListView {
}
