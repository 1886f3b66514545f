package de.talnolor.booking.viewmodel

import de.talnolor.booking.service.OrderResponseDto

/**
 * An order as the backend answered it; the order is identified by its order number.
 */
class OrderDetails(val response: OrderResponseDto) {
    val orderId: String?
        get() = response.orderNumber

    /** The booking's id at the backend: its usage and operations are kept under the order number. */
    fun getId(): String? = orderId

    /** The id of the order's usage: the backend keeps it under the order number. */
    val usageId: String?
        get() = orderId
}
