package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * The booking service a context is asked for and where the customer starts.
 */
@Serializable
class BookeeContextParametersDto(val bookingService: String, val startPosition: GeoLocationDto)
