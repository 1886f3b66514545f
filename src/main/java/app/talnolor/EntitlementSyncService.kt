package app.talnolor

import android.content.Context
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.web.TicketStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Brings the stored web tickets (entitlements) up to date: each stored ticket that is not loaded yet
 * (still loading, or failed) is loaded again through the ticket fetcher that takes it, and stored
 * with its new state (EntitlementSyncTask at start, the web ticketing page's JS bridge after a
 * purchase and before it shows an entitlement).
 */
class EntitlementSyncService(private val context: Context) {

    suspend fun sync() = withContext(Dispatchers.IO) {
        val storage = TicketStorage.getInstance()
        storage.loadTickets()
        for (ticket in storage.tickets.filter { it.status != Ticket.State.LOADED }) {
            val fetcher = TicketFetchers.fetchers.firstOrNull { it.canFetch(ticket) } ?: continue
            suspendCoroutine<Unit> { continuation -> fetcher.fetch(context, ticket) { continuation.resume(Unit) } }
            storage.update(ticket)
        }
    }
}
