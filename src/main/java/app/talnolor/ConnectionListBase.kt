package app.talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType

/**
 * The common part of connection lists: the request they answer, the connections in their current
 * sort order, the global messages, whether earlier (backward) and later (forward) connections can
 * be searched, and the server's calculation time.
 */
abstract class ConnectionListBase(
    @JvmField val requestParams: ConnectionRequestParams,
    connections: List<Connection>,
    messages: List<Message2>,
    @JvmField var hasBackward: Boolean,
    @JvmField var hasForward: Boolean,
    @JvmField var calcDate: CalendarDate,
    /** Set for lists restored from storage rather than searched. */
    @JvmField val fromStorage: Boolean,
    @JvmField val connectionOptions: ConnectionOptions?,
    sortType: ConnectionSortType
) : ConnectionList {

    /** A copy of the given list, so that sorting or refilling it leaves the caller's list alone. */
    @JvmField
    val connections: MutableList<Connection> = ArrayList(connections)

    @JvmField
    val messages: MutableList<Message2> = ArrayList(messages)

    var sortType: ConnectionSortType = sortType
        protected set

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2? = messages.getOrNull(index)

    /**
     * Sorts the connections by the sort type, which the list then carries. TIME_AUTO sorts by
     * departure for a departure search and by arrival for an arrival search; DURATION by travel
     * time; COMFORT by changes, then travel time. Ties keep departure order.
     */
    protected fun sortConnections(sortType: ConnectionSortType) {
        this.sortType = sortType
        val byDeparture = compareBy<Connection> { minuteOf(it, it.departureStop.departureTime) }
        val byArrival = compareBy<Connection> { minuteOf(it, it.arrivalStop.arrivalTime) }
        val comparator = when (sortType) {
            ConnectionSortType.TIME_AUTO -> if (requestParams.isDeparture) byDeparture else byArrival.then(byDeparture)
            ConnectionSortType.TIME_DEPARTURE -> byDeparture
            ConnectionSortType.TIME_ARRIVAL -> byArrival.then(byDeparture)
            ConnectionSortType.DURATION -> compareBy<Connection> { it.duration }.then(byDeparture)
            ConnectionSortType.COMFORT -> compareBy<Connection> { it.changeCount }.thenBy { it.duration }.then(byDeparture)
        }
        connections.sortWith(comparator)
    }

    /** Minutes since the epoch of a time (hhmm, hours past 23 on later days) on the connection's day. */
    private fun minuteOf(connection: Connection, time: Int): Long {
        val day = connection.date?.timeInMillis?.div(60_000L) ?: 0L
        return if (time < 0) Long.MAX_VALUE else day + time / 100 * 60 + time % 100
    }
}
