package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Walk circles around the current position: one circle per walking time, each shown in a zoom range.
 */
@Serializable
data class WalkCircleConf(
    val iconResName: String? = null,
    val showToggleButton: Boolean = false,
    val circles: List<WalkCircle> = emptyList(),
)

/**
 * A walk circle of the given walking time in minutes at the given speed in meters per minute.
 */
@Serializable
data class WalkCircle(
    val minutes: Int = 0,
    val speed: Int = 80,
    val textResName: String? = null,
    val minZoomLevel: Float = 0f,
    val maxZoomLevel: Float = Float.MAX_VALUE,
)

/** Radius in meters. */
fun WalkCircle.calculateRadius(): Int = minutes * speed
