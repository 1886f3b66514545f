package app.talnolor

/**
 * The head of a connection's tariff on the details (TariffFactory.createTariffHeader): the tariff, its total price
 * as text (null when not shown or not known) and its main content, which the details' tariff bar and tariff list
 * button open.
 */
class TariffHeader(
    val tariff: Tariff,
    val priceText: String?,
    val tariffContent: ExtContent?
)
