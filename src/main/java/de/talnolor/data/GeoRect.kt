package de.talnolor.data

/**
 * A rectangle on the map, bounded by latitudes and longitudes in millionths of a degree (E6).
 */
class GeoRect(val minLatitudeE6: Int, val minLongitudeE6: Int, val maxLatitudeE6: Int, val maxLongitudeE6: Int) {

    /** The southern bound in degrees. */
    val lowerLatitude: Double
        get() = minLatitudeE6 / 1E6

    /** The northern bound in degrees. */
    val upperLatitude: Double
        get() = maxLatitudeE6 / 1E6

    /** The western bound in degrees. */
    val leftLongitude: Double
        get() = minLongitudeE6 / 1E6

    /** The eastern bound in degrees. */
    val rightLongitude: Double
        get() = maxLongitudeE6 / 1E6

    /** Whether the point lies within the rectangle (bounds included); a null point does not. */
    fun contains(point: GeoPoint?): Boolean =
        point != null && point.latitudeE6 in minLatitudeE6..maxLatitudeE6 && point.longitudeE6 in minLongitudeE6..maxLongitudeE6

    /** The south-west and the north-east corner. */
    fun toArray(): Array<GeoPoint> = arrayOf(GeoPoint(minLatitudeE6, minLongitudeE6), GeoPoint(maxLatitudeE6, maxLongitudeE6))
}
