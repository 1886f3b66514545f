@file:JvmName("MapCoreUtils")

package de.talnolor.maps.utils

import de.talnolor.data.GeoRect
import de.talnolor.maps.pojo.BoundingBox

/**
 * The rectangle of a configured bounding box; none for a missing box or one whose edges are unset
 * (-1, e.g. an id nobody shares).
 */
fun getGeoRect(boundingBox: BoundingBox?): GeoRect? {
    if (boundingBox == null) {
        return null
    }
    with(boundingBox) {
        if (minLatitude == -1 || maxLatitude == -1 || minLongitude == -1 || maxLongitude == -1) {
            return null
        }
        return GeoRect(minLatitude, minLongitude, maxLatitude, maxLongitude)
    }
}
