/*
 * Declares no methods; it only types the listener handed to DeleteTicketMetaTask.
 */
package de.rendavia.mticket.peer.ticket;

public interface TicketDeleteListener {

}
