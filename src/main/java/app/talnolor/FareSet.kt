package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A set of fares of a tariff, valid from one section of the connection to another.
 */
@Serializable
@SerialName("de.talnolor.data.FareSet")
data class FareSet(
    val messages: List<Message> = emptyList(),
    val title: String? = null,
    val description: String? = null,
    val options: List<TariffFare> = emptyList(),
    val icon: String? = null,
    val fromStop: SectionReference = SectionReference(),
    val toStop: SectionReference = SectionReference()
)
