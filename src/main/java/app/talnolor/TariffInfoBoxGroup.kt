/*
 * Serializable group of tariff info boxes with a caption and messages, served as a list provider:
 * the items are a copy of the box list, and a message index out of range gives null.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffInfoBoxGroup")
public data class TariffInfoBoxGroup(
    val messages: List<Message> = ArrayList(),
    val caption: String? = null,
    val tariffInfoBoxList: MutableList<TariffInfoBox> = ArrayList(),
) : ItemListProvider {
    override fun getItems(): List<ListItem> = tariffInfoBoxList.toList()

    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    override fun getMessageCount(): Int = messages.size
}
