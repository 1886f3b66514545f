/*
 * Takes the order id from orderNumber at construction. The ticket code and name come from the
 * first item only and are null when items, booking or offer are missing.
 */
package app.talnolor

import de.talnolor.booking.service.OrderResponseDto

data class Order(val orderResponseDto: OrderResponseDto) {
    val orderId: String = orderResponseDto.orderNumber
    fun getTicketCode(): String? {
        return orderResponseDto.items?.firstOrNull()?.booking?.id
    }
    fun getTicketName(): String? {
        return orderResponseDto.items?.firstOrNull()?.offer?.name
    }
}
