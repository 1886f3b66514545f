/*
 * Common view of the warn time, shared by TicketHeaderData and TicketHeaderLayout.
 */
package de.rendavia.mticket.model.ticket;

public interface WarnTimeProvider {

    int getWarnTime();
}
