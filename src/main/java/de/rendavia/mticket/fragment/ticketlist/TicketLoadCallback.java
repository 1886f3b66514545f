/*
 * Marker type for receivers of TicketLoadTask results; it declares no methods.
 */
package de.rendavia.mticket.fragment.ticketlist;

public interface TicketLoadCallback
{
}
