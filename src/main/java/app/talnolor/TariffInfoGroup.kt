package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A captioned group of tariff info boxes; its messages and those of its boxes are the messages of the group.
 */
@Serializable
@SerialName("de.talnolor.data.TariffInfoGroup")
data class TariffInfoGroup(
    val messages: List<Message> = emptyList(),
    val caption: String? = null,
    val stickers: List<TariffInfoBox> = emptyList()
) : ItemListProvider {
    override fun getItems(): List<TariffInfoBox> = stickers

    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    override fun getMessageCount(): Int = messages.size
}
