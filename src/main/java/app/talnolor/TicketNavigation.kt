package app.talnolor

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher
import de.talnolor.ticketing.web.TicketStorage
import kotlin.concurrent.thread

/**
 * Shows [ticket] through [fetcher], or through the first of the app's ticket fetchers that can
 * fetch it; a ticket that no fetcher knows is not shown.
 */
fun ViewNavigation.navigateToTicket(ticket: Ticket, activity: Activity, fetcher: TicketFetcher?) {
    (fetcher ?: TicketFetchers.fetchers.firstOrNull { it.canFetch(ticket) })?.showTicket(activity, ticket)
}

/** Asks whether to delete [ticket] and, if so, removes it from the ticket storage. */
fun ViewNavigation.materialDeleteTicketRequest(ticket: Ticket, activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(ticket.name)
        .setMessage(de.talnolor.android.R.string.haf_ticket_delete_question)
        .setPositiveButton(de.talnolor.android.R.string.haf_delete) { _, _ ->
            thread { TicketStorage.getInstance().removeTicketById(ticket.id) }
        }
        .setNegativeButton(de.talnolor.android.R.string.haf_cancel, null)
        .show()
}

/** Shows the page at [url] in a web view screen. */
fun ViewNavigation.showUrl(url: String) {
    val screen = WebViewScreen()
    screen.arguments = android.os.Bundle().apply { putString("de.talnolor.framework.WebViewScreen.URL", url) }
    showScreen(screen, 0)
}
