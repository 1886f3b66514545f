package de.talnolor.app.menu.actions

import android.app.Activity
import android.content.Context
import app.talnolor.MenuAction
import app.talnolor.ServiceLocator
import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector

/**
 * Menu action that opens the user's tickets, going straight to the ticket when exactly one valid
 * ticket exists.
 */
class ShowTicketsMenuAction(private val provider: ActivityProvider) : MenuAction(R.string.haf_action_tickets) {

    override fun getPriority() = 0

    override fun getItemId() = R.id.tickets_menu_item

    override fun getTooltipKey(): String =
        provider.activity.getString(de.talnolor.android.R.string.haf_tooltip_ticketbutton_key)

    init {
        titleResId = R.string.haf_action_tickets
        iconResId = de.talnolor.android.R.drawable.haf_action_ticket_valid
    }

    /**
     * Does nothing when no ticket connector is registered. With zero or several valid tickets the
     * tickets screen is shown instead of a single ticket.
     */
    final override fun perform() {
        connector?.let {
            val tickets = it.getValidTicketsList(provider.activity)
            if (tickets.size == 1) {
                it.showPurchasedTicket(provider.activity, tickets[0])
            } else {
                try {
                    // If opening the tickets screen throws, the plain ticket list is shown
                    // instead.
                    it.showTicketsScreen(provider.activity, 5)
                } catch (e: Exception) {
                    // fall back to the plain ticket list if the tickets screen can't be opened
                    e.printStackTrace()
                    it.showTicketListScreen(provider.activity, false)
                }
            }
        }
    }

    companion object {

        /**
         * Looked up once when the companion is first used, so a connector registered later is not
         * seen here.
         */
        private val connector = ServiceLocator.get(TicketEosConnector::class.java)

        /**
         * Checks whether there is at least one valid ticket, i.e. whether the tickets action
         * should be added to the menu.
         *
         * @param context Android Context used to query the tickets
         * @return if the user is able to view tickets.
         */
        @JvmStatic
        fun addTicketsToMenu(context: Context): Boolean {
            // False when no connector is registered or the valid ticket list is empty.
            return connector?.getValidTicketsList(context)?.let { it.isNotEmpty() } ?: false
        }
    }

    interface ActivityProvider {
        val activity: Activity
    }
}
