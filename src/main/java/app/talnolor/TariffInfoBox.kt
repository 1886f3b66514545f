/*
 * Serializable tariff data that serves its messages list through MessageSource. Every field has a
 * default, so an input with no fields still decodes, and messages is then empty.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serialized type name, so it does not follow this class's own package.
 */
@Serializable
@SerialName("de.talnolor.data.TariffInfoBox")
data class TariffInfoBox constructor(
    val messages: List<Message> = ArrayList(),
    val fareSetList: kotlin.collections.Collection<FareSet?>? = null,
    val title: kotlin.String? = null,
    val externalContent: ExtContent? = null,
    val subline: kotlin.String? = null,
    val description: kotlin.String? = null,
    val icon: kotlin.String? = null,
    val price: Price? = null,
    val fromSection: SectionReference = SectionReference(),
    val toSection: SectionReference = SectionReference(),
) : MessageSource {

    override fun getMessage(index: kotlin.Int): Message? {
        return NullSafeListUtils.getOrNull(index, messages)
    }

    override fun getMessageCount(): kotlin.Int {
        return messages.size
    }
}
