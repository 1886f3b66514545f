package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Order of the offers [items].
 */
@Serializable
data class OrderRequest(val items: List<OrderItemRequestDto>)

/** One ordered offer, by its id. */
@Serializable
data class OrderItemRequestDto(val offerId: String)
