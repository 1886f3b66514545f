package app.talnolor

import kotlinx.serialization.Serializable

/**
 * A position picked for a booking (where a ride ends, a start or a target shown on the booking map).
 */
@Serializable
class StyledProductLocation(val latitude: Double, val longitude: Double)
