package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A price in the smallest unit of its currency (cents); amount -1 without a currency means no
 * amount is known, and only the texts before and after it are shown.
 */
@Serializable
@SerialName("de.talnolor.data.Price")
data class Price(
    @JvmField val amount: Int = -1,
    @JvmField val currency: String? = null,
    @JvmField val prefix: String? = null,
    @JvmField val suffix: String? = null
)
