package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Additional properties of a tariff fare.
 */
@Serializable
@SerialName("de.talnolor.data.TariffFareProperties")
data class TariffFareProperties(
        val comfortLevel: String? = null
)
