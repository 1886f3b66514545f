package app.core.booking.list

import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.OrderBy
import de.talnolor.booking.service.OrdersListResponseDto
import de.talnolor.booking.service.PageRequestDto
import de.talnolor.booking.service.ServiceResult

/**
 * The customer's orders at the booking backend, a page at a time, newest first.
 */
class BookingRepository(private val service: BookingService) {

    suspend fun loadOrders(page: Int, pageSize: Int): ServiceResult<OrdersListResponseDto> =
        service.getOrders(PageRequestDto(page, pageSize, OrderBy.DESC))
}
