package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Wire form of a BoundingBox: either the four edges (micro degrees) or only the id of a shared box.
 */
@Serializable
data class BoundingBoxSurrogate(
    val minLatitude: Int = -1,
    val maxLatitude: Int = -1,
    val minLongitude: Int = -1,
    val maxLongitude: Int = -1,
    val id: String? = null,
) {
    /** True when an id is given and no edge is set. */
    fun hasOnlyID(): Boolean =
        id != null && minLatitude == -1 && maxLatitude == -1 && minLongitude == -1 && maxLongitude == -1
}
