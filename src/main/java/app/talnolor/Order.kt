package app.talnolor

data class Order(val orderResponseDto: OrderResponseDto) {
    val orderId: String = orderResponseDto.orderNumber
    /**
     * Only the first item is read; an empty item list yields null.
     */
    fun getTicketCode(): String? {
        return orderResponseDto.items.firstOrNull()?.icon?.bookingId
    }
    fun getTicketName(): String? {
        return orderResponseDto.items.firstOrNull()?.style?.name
    }
}
