/*
 * Serializable fare price with an amount and a currency string, both optional and null by default.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffFarePrice")
data class TariffFarePrice(
    val amount: Int? = null,
    val currency: String? = null,
) {
    companion object
}
