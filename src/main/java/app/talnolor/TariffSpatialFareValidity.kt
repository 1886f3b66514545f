/*
 * Serializable fare validity: an integer list plus optional origin and destination stations, empty
 * or null by default.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffSpatialFareValidity")
public data class TariffSpatialFareValidity(
    val vList: MutableList<Int> = ArrayList(),
    val destinationStation: Int? = null,
    val originStation: Int? = null,
)
