package app.talnolor

import android.app.TimePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * Picks the time of day of a date (Android's time picker, 24-hour clock if [is24Hour]); the day of
 * the given date (today if none) is kept. The picked date goes to [listener].
 */
class TimeChooser(
    private val context: Context,
    private val listener: (CalendarDate) -> Unit,
    date: CalendarDate?,
    private val is24Hour: Boolean,
) {
    private val date: CalendarDate = CalendarDate(date ?: CalendarDate())

    fun show() {
        TimePickerDialog(context, { _, hour, minute ->
            val picked = CalendarDate(date)
            picked.set(Calendar.HOUR_OF_DAY, hour)
            picked.set(Calendar.MINUTE, minute)
            listener(picked)
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), is24Hour).show()
    }
}
