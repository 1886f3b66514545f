package app.talnolor

import android.content.Context
import de.talnolor.data.IntervalPushAbo
import de.talnolor.utils.StringUtils

/** Texts and hints that the push screens show about an abo. */
object ViewSnackbar {

    /**
     * When the interval abo [abo] runs: its weekdays (every day, Monday to Friday or the days'
     * names) and its time window, e.g. "Mon, Wed, 07:00 - 08:30".
     */
    @JvmStatic
    fun intervalText(context: Context, abo: IntervalPushAbo): String? {
        val begin = abo.getIntervalBegin() ?: return null
        val end = abo.getIntervalEnd() ?: return null
        val days = MonitorFlagsHelper.getWeekdayLabelString(abo.selectedWeekdays, context)
        val times = StringUtils.getNiceTime(context, begin) + " - " + StringUtils.getNiceTime(context, end)
        return if (days.isEmpty()) times else "$days, $times"
    }
}
