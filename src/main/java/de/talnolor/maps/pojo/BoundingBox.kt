/*
 * Integer latitude and longitude bounds with an optional id; each bound defaults to -1 and the id
 * to null.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable(with = BoundingBoxSerializer::class)
data class BoundingBox(
    val minLatitude: Int = -1,
    val maxLatitude: Int = -1,
    val minLongitude: Int = -1,
    val maxLongitude: Int = -1,
    val id: String? = null
)
