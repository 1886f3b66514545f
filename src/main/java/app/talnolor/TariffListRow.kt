package app.talnolor

/**
 * One fare set of a tariff list: its caption, description and icon, its fares and its messages.
 */
class TariffListRow(
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val icon: String?,
    @JvmField val tariffs: List<TariffData>,
    @JvmField val messages: List<Message>
) : MessageSource {
    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message? = messages.getOrNull(index)
}
