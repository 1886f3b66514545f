/*
 * Formats a booking's start and end times through the owning fragment into one localized range
 * string, or gives null when the fragment cannot format either time.
 */
package app.talnolor

import de.talnolor.spf.R

class BookingTimeFormatter(private val owner: BookingDetailsFragment) : (Long?, Long?) -> String? {
    override fun invoke(t_start: Long?, t_end: Long?): String? {
        val tStartFormatted = owner.formatBookingDateTime(t_start)
        val tEndFormatted = owner.formatBookingDateTime(t_end)
        return if (tStartFormatted == null || tEndFormatted == null) null else owner.getString(R.string.haf_xbook_emobil_booking_time, tStartFormatted, tEndFormatted)
    }
}
