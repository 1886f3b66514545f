/*
 * Serializable tariff group stored under a fixed serial name, exposing its tariff entries and
 * messages through ItemListProvider; getMessage returns null for an out-of-range index rather than
 * throwing.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.tariff.TariffGroup")
public data class TariffGroup(
    val name: String?,
    val desc: String?,
    val tariffDefinitions: List<TariffEntry>,
    val icon: String?,
    val messages: List<Message?> = ArrayList(),
) : ItemListProvider {
    public override fun getItems(): List<TariffEntry> = tariffDefinitions

    public override fun getMessageCount(): Int = messages.size

    public override fun getMessage(index: Int): Message? = messages.getOrNull(index)
}
