/*
 * Fills a text view with the operation days and the formatted timetable end of a calendar-based
 * subscription. A null subscription, any other subscription type, or a missing end date leaves the
 * text unchanged.
 */
package app.talnolor

import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType

class RepeatInfoUpdater(
    val view: TextView,
    val fragment: PushRepeatFragment
) : (MonitorSubscription?) -> Unit {
    override fun invoke(abo: MonitorSubscription?) {
        val operationCalendar = abo as? OperationCalendar ?: return
        val validity = operationCalendar.timetableEnd

        if (validity != null) {
            view.text = fragment.getString(
                R.string.haf_push_repeat_info,
                operationCalendar.operationDaysText,
                StringUtils.getNiceDate(fragment.requireContext(), validity, true, DateFormatType.NORMAL)
            )
        }
    }
}
