package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A variant the fares of a tariff can be narrowed to: its caption and icon as the server gives
 * them, and the value it selects (null for the option that leaves the filter unset).
 */
@Serializable
@SerialName("de.talnolor.data.FilterOption")
data class FilterOption(
    val caption: String? = null,
    val icon: String? = null,
    val variantId: String? = null
)
