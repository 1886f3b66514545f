package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Current status of an order (e.g. CONFIRMED, FAILED).
 */
@Serializable
data class OrderStatusResponseDto(
    val orderNumber: String? = null,
    val status: String? = null
)
