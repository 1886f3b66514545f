package app.core.booking.list

import de.talnolor.booking.service.OrderResponseDto

/** A row of the booking list: one order of the customer. */
data class BookingEntry(val order: OrderResponseDto)
