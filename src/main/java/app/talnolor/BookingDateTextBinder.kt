/*
 * Turns a Long time value into a date with weekday and a time, fills a string resource with both
 * and shows it in the text view; nothing happens when the value or the fragment's context is null.
 */
package app.talnolor

import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.millisToZonedDateTime

class BookingDateTextBinder(
    private val fragment: MapFragment,
    private val textView: TextView
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // Non-null values that are not Long throw ClassCastException here.
        val date = o as Long?
        val context = fragment.context
        if (date != null && context != null) {
            val time = millisToZonedDateTime(date)
            val dateString = time.getDateString(context, withWeekday = true)
            val timeString = time.getTimeString(context)
            textView.text =
                fragment.context?.getString(
                    R.string.haf_xbook_booking_datetime,
                    dateString,
                    timeString
                )
        }
    }
}
