package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tariff of a connection or of a tariff search, as the trip server computes it: the total
 * price, the fare sets with their fares and tickets, the info groups, contents shown around the
 * tariff list, the filters the fares can be narrowed with and the tokens and booking data handed
 * on to ticketing. Stored with the connection as JSON (kotlinx.serialization).
 */
@Serializable
@SerialName("de.talnolor.data.Tariff")
data class Tariff(
    val messages: List<Message> = emptyList(),
    val totalPrice: Price? = null,
    val extraTop: ExtContent? = null,
    val extraTopSticky: ExtContent? = null,
    val leftSide: ExtContent? = null,
    val rightSide: ExtContent? = null,
    val tips: ExtContent? = null,
    val infoGroups: List<TariffInfoGroup> = emptyList(),
    val fareSets: List<FareSet> = emptyList(),
    val tokenForSet: String? = null,
    val filterOptions: List<FilterOption>? = null,
    val ticketTokenForSet: String? = null,
    val bookingData: String? = null,
    val isTariffNewStructureNow: Boolean = false
)
