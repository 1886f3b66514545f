package app.talnolor

import android.content.Context

/**
 * Picks the day of a date (Android's date picker, [SingleDatePickerDialog]); the time of day of the
 * given date (now if none) is kept. The picked date goes to [listener].
 */
class DateChooser(private val context: Context, private val listener: (CalendarDate) -> Unit, date: CalendarDate?) {
    private val date: CalendarDate = date ?: CalendarDate()

    fun show() {
        SingleDatePickerDialog(context, { picked, _ -> if (picked != null) listener(picked) }, date).show()
    }
}
