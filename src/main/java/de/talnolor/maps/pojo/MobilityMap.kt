package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Mobility map settings of a map configuration.
 */
@Serializable
data class MobilityMap(
    val enabled: Boolean = false,
    val hideFlyoutStationtable: Boolean = false,
)
