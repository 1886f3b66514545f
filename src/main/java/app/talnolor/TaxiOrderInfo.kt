package app.talnolor

import kotlinx.serialization.Serializable

/**
 * What a taxi order's item tells of the ride (the order details of the taxi booking screen,
 * [OrderLiveDataMapper]): the taxi centre's hotline with its label, the two address lines, the
 * pickup and end times (milliseconds, as text) and the centre's messages, newest last.
 */
@Serializable
class TaxiOrderInfo(
    val hotline: String? = null,
    val hotlinePrefix: String? = null,
    val firstLine: String? = null,
    val secondLine: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val bookingMessages: List<BookingMessage>? = null,
) {
    @Serializable
    class BookingMessage(val text: String? = null)
}
