/*
 * Holds an order number, a customer code and tickets keyed by string, with null-safe checks for
 * whether any tickets exist.
 */
package de.rendavia.mticket.model.buy;

import de.rendavia.mticket.model.ticket.Ticket;

import java.util.HashMap;
import java.util.Map;

public class OrderInfo {
	private String number;
	private String customer_code;
	private HashMap<String, Ticket> tickets;

	public boolean hasTickets() {
		return tickets != null && tickets.size() > 0;
	}

	public HashMap<String, Ticket> getTickets() {
		return tickets;
	}

	/**
	 * HashMap has no defined order, so this is whichever entry iteration yields first, not
	 * necessarily the earliest ticket; it returns null when there are none.
	 */
	public Ticket getFirstTicket() {
		if (tickets != null && !tickets.isEmpty()) {
			Map.Entry<String, Ticket> firstEntry = tickets.entrySet().iterator().next();
			return firstEntry.getValue();
		}
		return null;
	}
}
