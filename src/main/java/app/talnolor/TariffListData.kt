package app.talnolor

/**
 * A tariff as the tariff list (TariffListAdapter) shows it: its fare sets as rows of fares, and the tariff's own
 * messages.
 */
class TariffListData(
    @JvmField val rows: List<TariffListRow>,
    @JvmField val messages: List<Message> = emptyList()
) : MessageSource {
    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message? = messages.getOrNull(index)
}
