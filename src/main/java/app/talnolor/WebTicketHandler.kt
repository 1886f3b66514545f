package app.talnolor

/**
 * The web ticketing service, as registered in the [ServiceLocator]: opens its ticket, ticket list
 * and settings pages.
 */
interface WebTicketHandler {
    fun showTicket(url: String)
    fun showTicketList()
    fun showSettings()
}
