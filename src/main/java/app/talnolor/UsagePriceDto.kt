/*
 * A serializable price with an optional amount and currency, both null when absent.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.UsagePriceDto")
internal data class UsagePriceDto(
    val value: Int? = null,
    val currency: String? = null,
)
