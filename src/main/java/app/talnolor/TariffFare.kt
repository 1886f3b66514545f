package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One fare of a fare set with the tickets it offers and the filter values (reduction, traveller,
 * usage, comfort) it matches.
 */
@Serializable
@SerialName("de.talnolor.data.TariffFare")
data class TariffFare(
    val fareMessages: List<Message> = emptyList(),
    val caption: String? = null,
    val subline: String? = null,
    val description: String? = null,
    val icon: String? = null,
    val options: List<TariffTicket> = emptyList(),
    val price: Price? = null,
    val extra: ExtContent? = null,
    val info: ExtContent? = null,
    val filterProps: Map<String, List<String>?>? = null,
    val isFromPrice: Boolean = false,
    val fromStop: SectionReference = SectionReference(),
    val toStop: SectionReference = SectionReference()
)
