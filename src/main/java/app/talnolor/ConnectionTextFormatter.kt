package app.talnolor

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import de.talnolor.data.Stop
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils

/**
 * The texts of the kids trip rows (the overview's ConnectionSimpleAdapter and the details'
 * KidsJourneyAdapter): a stop's planned time, its delay in the kids' words, and the mark of a
 * cancelled (or otherwise highlighted) text.
 */
class ConnectionTextFormatter(@JvmField val context: Context) {

    /** The planned departure (or arrival) time of the stop, struck through when cancelled. */
    fun formatStopTime(stop: Stop?, departure: Boolean, cancelled: Boolean): CharSequence {
        if (stop == null) return ""
        val text = SpannableString(StringUtils.getStopTime(context, if (departure) stop.departureTime else stop.arrivalTime, false))
        if (cancelled) markCanceled(text)
        return text
    }

    /** The stop's delay against its real time ("in time", "2 min late"); empty without a real time. */
    fun formatRealtime(stop: Stop?, departure: Boolean, cancelled: Boolean, longStyle: Boolean): CharSequence {
        if (stop == null || cancelled || !TalnolorUtils.hasValidStopTimes(stop, departure)) return ""
        return if (departure) {
            RealtimeFormatter(context).getFormattedKidsDelay(stop.departureTime, stop.rtDepartureTime, stop.hasDepartureApproxDelay(), longStyle, 0)
        } else {
            RealtimeFormatter(context).getFormattedKidsDelay(stop.arrivalTime, stop.rtArrivalTime, stop.hasArrivalApproxDelay(), longStyle, 0)
        }
    }

    fun markCanceled(text: Spannable) {
        text.setSpan(StrikethroughSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
