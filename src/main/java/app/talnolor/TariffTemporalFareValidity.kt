/*
 * Serializable fare-validity start date and time, both optional strings defaulting to null.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffTemporalFareValidity")
data class TariffTemporalFareValidity(
    val beginDate: String? = null,
    val beginTime: String? = null
)
