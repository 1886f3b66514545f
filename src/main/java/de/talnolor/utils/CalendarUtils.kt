package de.talnolor.utils

import app.talnolor.CalendarDate
import app.talnolor.Connection
import app.talnolor.ConnectionSection
import app.talnolor.StopUtils

object CalendarUtils {
    /**
     * The date and time at which a section of a connection starts (departure) or ends: the
     * connection's day with the time of the section's departure or arrival stop.
     */
    @JvmStatic
    fun getSectionCalendar(connection: Connection, section: ConnectionSection?, departure: Boolean): CalendarDate {
        if (section == null) return CalendarDate(connection.date)
        val stop = if (departure) section.departureStop else section.arrivalStop
        return CalendarDate(connection.date, StopUtils.getStopTime(stop, departure))
    }

    /** Minutes of a duration written as ddhhmm (days, hours, minutes), as a section's getDuration gives it. */
    @JvmStatic
    fun getTimeInMinutes(duration: Int): Int = (duration / 10000) * 1440 + ((duration / 100) % 100) * 60 + duration % 100

    /**
     * Minutes from now until the given time of now's day (a time past midnight counts into the next
     * day); negative when the time has passed.
     */
    @JvmStatic
    fun getTimeDiff(time: Int, now: CalendarDate): Int {
        return CalendarDate(now, time).getMinutesSince(now).toInt()
    }
}
