/*
 * Builds the ticket list shown in the overview from TicketStorage, split into expired and other
 * tickets and sorted by validFrom through the two comparators. keepOriginalOrder on the view model
 * leaves each group in the order the storage returns.
 */
package app.talnolor

import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.web.TicketStorage

class TicketOverviewUpdateLambda(val viewModel: TicketViewModel) {

    fun updateTickets(): List<Ticket> {
        val ticketStorage = TicketStorage.getInstance()
        // Loading and copying under the storage's lock gives a list that later changes to the
        // storage's list do not affect.
        val tickets = synchronized(ticketStorage) {
            ticketStorage.loadTickets()
            ArrayList(ticketStorage.tickets)
        }

        // expired tickets come first, followed by all others
        var expiredTickets = tickets.filter { it.isExpired }
        // The rest come from a second load, keeping every ticket not equal to one of the expired
        // ones from the first.
        var otherTickets = TicketStorage.getInstance()
            .let { ticketStorage ->
                synchronized(ticketStorage) {
                    ticketStorage.loadTickets()
                    ArrayList(ticketStorage.tickets)
                }
            }
            .let { ticketList -> ticketList.filterNot { expiredTickets.contains(it) } }

        // expired tickets newest first, the others oldest first
        if (!viewModel.keepOriginalOrder) {
            otherTickets = otherTickets.sortedWith(TicketValidFromAscComparator())
            expiredTickets = expiredTickets.sortedWith(TicketValidFromDescComparator())
        }

        return expiredTickets + otherTickets
    }

    /**
     * compareValues orders a null validFrom before any non-null one.
     */
    class TicketValidFromAscComparator : Comparator<Ticket> {
        override fun compare(lhs: Ticket, rhs: Ticket): Int {
            return compareValues(lhs.validFrom, rhs.validFrom)
        }
    }

    /**
     * Swapped arguments reverse the order, so the latest validFrom comes first and a null one
     * last.
     */
    class TicketValidFromDescComparator : Comparator<Ticket> {
        override fun compare(lhs: Ticket, rhs: Ticket): Int {
            return compareValues(rhs.validFrom, lhs.validFrom)
        }
    }

}
