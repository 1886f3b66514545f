package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Reachability (isochrone) layer: tile URLs and the URL computing it for a maximum duration.
 */
@Serializable
data class Reachability(
    val url: String? = null,
    val retinaUrl: String? = null,
    val calculationUrl: String? = null,
    val maxDuration: Int = 60,
)
