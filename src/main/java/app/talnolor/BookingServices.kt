@file:JvmName("BookingServices")

package app.talnolor

import de.talnolor.booking.service.BookingService

private var bookingService: BookingService? = null
private var bookingServiceUrl: String? = null

/**
 * The mobility booking backend that the booking screens' view models ask (through ViewModelFactory): one
 * client for the app, at the address that the config key XBOOK_BASE_URL gives (a new one once that address changes).
 */
@Synchronized
fun getBookingService(): BookingService {
    val url = AppMainConfig.instance.getString("XBOOK_BASE_URL", "") ?: ""
    return bookingService?.takeIf { bookingServiceUrl == url } ?: BookingService(url).also { bookingService = it; bookingServiceUrl = url }
}
