/*
 * Serializable tariff info box under a fixed serial name, with all fields optional and messages
 * defaulting to an empty list. As an item list provider it offers at most one item, the tariff
 * list if set.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.tariff.TariffInfoBoxDefinition")
class TariffInfoBoxDefinition(
    val messages: List<Message?> = ArrayList(),
    val name: String? = null,
    val description: String? = null,
    val fromSection: String? = null,
    val toSection: String? = null,
    val subline: String? = null,
    val price: String? = null,
    val pricePrefix: String? = null,
    val priceSuffix: String? = null,
    val icon: String? = null,
    val tariffList: TariffListData? = null,
    val externalLink: Tariff2? = null,
    val fareSets: Collection<FareSet?>? = null
) : ItemListProvider {

    override fun getItems(): List<TariffListData> {
        val out = ArrayList<TariffListData>()
        val k = tariffList
        if ((k != null)){
            out += k
        }
        return out
    }

    /**
     * Out-of-range indexes give null rather than throwing, the same as a null entry.
     */
    override fun getMessage(i: Int): Message? {
        return messages.getOrNull(i)
    }

    override fun getMessageCount(): Int = messages.size
}
