package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A product class of the live map: its product bits, whether it is shown, and from which zoom.
 */
@Serializable
data class LiveMapProduct(
    val id: String = "",
    val prodBitsDecimal: Int = 0,
    val enabled: Boolean = true,
    val minZoomlevel: Float = 0f,
    val drawHimHint: Boolean = false,
)
