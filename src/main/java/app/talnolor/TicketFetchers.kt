package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCITariffRef
import de.talnolor.hci.model.HCITariffResult
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher

/**
 * The name under which the app's callers reach the ticket fetchers and the tariff mapping of an HCI
 * tariff result (TariffSearchRepository, SearchConnection, the ticket bridge); both stand in the merged
 * TariffUtils2 (fetchers, loadTicket, findTicket, buildTariffResult).
 */
object TicketFetchers {

    /** The ticket fetchers of the app, named in its string resources and set by the application at start. */
    @JvmStatic
    var fetchers: List<TicketFetcher>
        get() = TariffUtils2.fetchers
        set(value) {
            TariffUtils2.fetchers = value
        }

    @JvmStatic
    fun loadTicket(context: Context, ticket: Ticket, onTicketLoaded: () -> Unit) = TariffUtils2.loadTicket(context, ticket, onTicketLoaded)

    @JvmStatic
    fun Ticket.findTicket(): TicketFetcher? = with(TariffUtils2) { findTicket() }

    @JvmStatic
    fun buildTariffResult(
        result: HCITariffResult,
        filterTariff: List<HCITariffRef>?,
        ticketTokenForSet: String?,
        hciCommon: HCICommon?
    ): Tariff = TariffUtils2.buildTariffResult(result, filterTariff, ticketTokenForSet, hciCommon)
}
