package app.talnolor

import android.content.Context
import de.talnolor.ticketing.TicketEosConnector

/**
 * Sets up the ticket shop connector with its backend without asking the user: the backend chosen
 * before, or, when there is none, every backend the shop knows.
 */
object TicketBackendSelector {
    @JvmStatic
    fun selectBackend(context: Context, connector: TicketEosConnector) {
        connector.initialize(context, connector.getSelectedBackend(context), null, null, true)
    }
}
