package app.talnolor

import de.talnolor.booking.service.GeoLocation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What an offer was asked for: a trip from a start to a destination, or a vehicle at a position.
 */
@Serializable
sealed class RequestProperties

@Serializable
@SerialName("LOCATION")
class LocationRequestProperties(val start: GeoLocation? = null, val destination: GeoLocation? = null) : RequestProperties()

@Serializable
@SerialName("COORDINATE")
class CoordinateRequestProperties(val latitude: Double, val longitude: Double) : RequestProperties()
