package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Booking context the backend hands out before a taxi offer can be requested.
 */
@Serializable
data class BookeeContextResponseDto(
    val bookingContext: String? = null
)
