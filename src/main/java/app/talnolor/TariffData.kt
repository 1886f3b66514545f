package app.talnolor

/**
 * One fare of a tariff list row (TariffEntryView): its name, description, icon, details and price as shown, the
 * text of its buy button, its additional information and the filter values it is offered for (category to
 * options, as haf_tariff_filters names them).
 */
class TariffData(
    @JvmField val name: String?,
    @JvmField val description: String?,
    @JvmField val iconName: String?,
    @JvmField val details: String?,
    @JvmField val price: String?,
    @JvmField val pricePrefix: String?,
    @JvmField val priceSuffix: String?,
    @JvmField val buyText: String?,
    @JvmField val additionalInfo: AdditionalInfo?,
    @JvmField val filterValues: Map<String, List<String>>,
    @JvmField val fare: TariffFare,
    /** The simple layout (SimpleTariffEntryView) shows the price on the buy button; the tariff model has no such flag. */
    @JvmField val priceOnButton: Boolean = false
) : MessageSource {
    /** What the fare's buy button opens: the fare's extra content, else that of its first ticket that has one. */
    @JvmField
    val tariff: ExtContent? = fare.extra ?: fare.options.firstNotNullOfOrNull { it.externalContentObject }

    /** The additional information of a fare: the button's label and the content it opens. */
    class AdditionalInfo(@JvmField val label: String?, @JvmField val content: ExtContent)

    override fun getMessageCount(): Int = fare.fareMessages.size

    override fun getMessage(index: Int): Message? = fare.fareMessages.getOrNull(index)

    /** A fare can be bought when one of its tickets is handed to a shop (has a shop context). */
    fun isPurchasable(): Boolean = fare.options.any { it.shopContext != null }
}
