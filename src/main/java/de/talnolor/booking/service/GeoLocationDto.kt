package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * A position sent to the booking backend.
 */
@Serializable
class GeoLocationDto(val latitude: Double, val longitude: Double)
