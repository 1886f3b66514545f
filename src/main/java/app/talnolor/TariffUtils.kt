package app.talnolor

import de.talnolor.ticketing.TicketFetcher

/**
 * The ticket fetchers of the app, named in its string resources and set by the application at start.
 */
object TariffUtils {
    @JvmStatic
    var fetchers: List<TicketFetcher> = emptyList()
}
