package app.talnolor

import de.talnolor.data.IntervalPushAbo

/*
 * The time window of an interval abo, kept in its request as PushUtils reads it: it begins at the
 * request time and lasts the request's interval in minutes.
 */

fun IntervalPushAbo.getIntervalBegin(): CalendarDate? = reqParams.requestTime

fun IntervalPushAbo.getIntervalEnd(): CalendarDate? =
    reqParams.requestTime?.let { begin -> CalendarDate(begin).also { it.addMinutes(reqParams.interval) } }

/**
 * Moves the window to begin at [begin]; its end stays where the window keeps between [minMinutes]
 * and [maxMinutes], else the length is cut to that range.
 */
fun IntervalPushAbo.setIntervalBegin(begin: CalendarDate, maxMinutes: Int, minMinutes: Int) {
    val end = getIntervalEnd()
    reqParams.setRequestTime(CalendarDate(begin), false)
    val length = end?.getMinutesSince(begin)?.toInt() ?: reqParams.interval
    reqParams.interval = length.coerceIn(minMinutes, maxMinutes)
}

/** Moves the end of the window to [end], its length kept between [minMinutes] and [maxMinutes]. */
fun IntervalPushAbo.setIntervalEnd(end: CalendarDate, maxMinutes: Int, minMinutes: Int) {
    val begin = reqParams.requestTime ?: return
    reqParams.interval = end.getMinutesSince(begin).toInt().coerceIn(minMinutes, maxMinutes)
}
