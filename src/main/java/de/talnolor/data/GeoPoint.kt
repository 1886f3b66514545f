package de.talnolor.data

import kotlin.math.roundToInt

/**
 * A point on the earth, held as latitude and longitude in millionths of a degree (E6), the form in
 * which the journey-planning server sends coordinates (x = longitude, y = latitude).
 */
class GeoPoint(val latitudeE6: Int, val longitudeE6: Int) {

    constructor() : this(0, 0)

    constructor(latitude: Double, longitude: Double) : this((latitude * 1E6).roundToInt(), (longitude * 1E6).roundToInt())

    val latitude: Double
        get() = latitudeE6 / 1E6

    val longitude: Double
        get() = longitudeE6 / 1E6

    /**
     * A point is valid when it lies within the ranges of latitude and longitude; (0, 0), the
     * default of an unset point, is not.
     */
    fun isValid(): Boolean =
        !(latitudeE6 == 0 && longitudeE6 == 0) &&
            latitudeE6 in -90_000_000..90_000_000 && longitudeE6 in -180_000_000..180_000_000

    override fun equals(other: Any?): Boolean =
        other is GeoPoint && other.latitudeE6 == latitudeE6 && other.longitudeE6 == longitudeE6

    override fun hashCode(): Int = 31 * latitudeE6 + longitudeE6

    override fun toString(): String = "GeoPoint(" + latitude + ", " + longitude + ")"
}
