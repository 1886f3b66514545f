package app.talnolor

/**
 * The days a repeating subscription ([NotifySettings.selectedWeekdays], Monday first) runs on.
 */
class RepetitionDateResolver(private val settings: NotifySettings, private val from: CalendarDate?) {

    /** The first day from [from] (default today) whose weekday is selected; null when none is. */
    fun nextDate(): CalendarDate? {
        val day = CalendarDate(from ?: CalendarDate())
        repeat(7) {
            if (settings.selectedWeekdays[day.weekdayIndex()]) return day
            day.addDays(1)
        }
        return null
    }

    private fun CalendarDate.weekdayIndex(): Int = (get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7
}
