package app.talnolor

/**
 * A position given in degrees of latitude and longitude
 */
data class GeoPosition(val latitude: Double, val longitude: Double)
