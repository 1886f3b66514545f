package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Answer to placing an order: the number under which the backend keeps it.
 */
@Serializable
data class OrderNumberDto(
    val orderNumber: String? = null
)
