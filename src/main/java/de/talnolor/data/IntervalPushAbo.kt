package de.talnolor.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.CalendarDate
import app.talnolor.ConnectionRequestParams
import app.talnolor.MonitorSubscription
import app.talnolor.ParamsAbo
import java.util.UUID

/**
 * Push abo for the connections that a request finds within an interval of time. The time window is
 * kept in its request as PushUtils reads it: it begins at the request time and lasts the request's
 * interval in minutes.
 */
@Entity(tableName = "interval_abo")
class IntervalPushAbo(
    override val reqParams: ConnectionRequestParams,
) : MonitorSubscription(), ParamsAbo {
    @PrimaryKey
    override var id: String = UUID.randomUUID().toString()

    override val startLocationName: String?
        get() = reqParams.startLocation?.name

    override val destinationLocationName: String?
        get() = reqParams.targetLocation?.name

    override fun createCopy(): IntervalPushAbo = IntervalPushAbo(reqParams).also { copyFrom(it) }

    fun getIntervalBegin(): CalendarDate? = reqParams.requestTime

    fun getIntervalEnd(): CalendarDate? =
        reqParams.requestTime?.let { begin -> CalendarDate(begin).also { it.addMinutes(reqParams.interval) } }

    /**
     * Moves the window to begin at [begin]; its end stays where the window keeps between [minMinutes]
     * and [maxMinutes], else the length is cut to that range.
     */
    fun setIntervalBegin(begin: CalendarDate, maxMinutes: Int, minMinutes: Int) {
        val end = getIntervalEnd()
        reqParams.setRequestTime(CalendarDate(begin), false)
        val length = end?.getMinutesSince(begin)?.toInt() ?: reqParams.interval
        reqParams.interval = length.coerceIn(minMinutes, maxMinutes)
    }

    /** Moves the end of the window to [end], its length kept between [minMinutes] and [maxMinutes]. */
    fun setIntervalEnd(end: CalendarDate, maxMinutes: Int, minMinutes: Int) {
        val begin = reqParams.requestTime ?: return
        reqParams.interval = end.getMinutesSince(begin).toInt().coerceIn(minMinutes, maxMinutes)
    }
}
