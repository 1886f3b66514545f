package app.talnolor

import java.util.Calendar

/** A chosen date and time (a copy of a Calendar), with the arithmetic of the push interval. */
class DateTimeSelection(other: DateTimeSelection) {
    val calendar: Calendar = other.calendar.clone() as Calendar

    /** Whether this is before [other]; with [orEqual] an equal time counts too. */
    fun isBefore(other: DateTimeSelection, orEqual: Boolean): Boolean =
        if (orEqual) calendar <= other.calendar else calendar < other.calendar

    fun addHours(hours: Int) = calendar.add(Calendar.HOUR_OF_DAY, hours)

    fun addMinutes(minutes: Int) = calendar.add(Calendar.MINUTE, minutes)

    /** The minutes from [other] to this. */
    fun minutesFrom(other: DateTimeSelection): Int =
        ((calendar.timeInMillis - other.calendar.timeInMillis) / 60000).toInt()
}
