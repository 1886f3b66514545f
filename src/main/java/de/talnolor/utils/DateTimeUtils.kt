package de.talnolor.utils

import app.talnolor.CalendarDate
import java.time.format.DateTimeFormatter

/**
 * The current time, in one place, and the date-time formats the app parses.
 */
object DateTimeUtils {
    /** Parses and writes date-times with an offset, e.g. 2024-05-01T10:15:30+02:00. */
    val isoOffsetDateTimeParser: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @JvmStatic
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    /** The current date and time. */
    @JvmStatic
    fun newDateTime(): CalendarDate = CalendarDate(getCurrentTimeMillis())
}
