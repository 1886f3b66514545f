@file:JvmName("BookingServices")

package app.talnolor

import de.talnolor.booking.service.BookingService

private var bookingService: BookingService? = null

/**
 * The mobility booking backend that the booking screens' view models ask (through ViewModelFactory): one
 * client for the app, at the address that the config key XBOOK_BASE_URL gives.
 */
@Synchronized
fun getBookingService(): BookingService =
    bookingService ?: BookingService(AppMainConfig.instance.getString("XBOOK_BASE_URL", "") ?: "").also { bookingService = it }
