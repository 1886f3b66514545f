package app.core.booking.list

/** The group of the booking list that a row belongs to: the orders of one status. */
data class BookingGroup(val status: String?)
