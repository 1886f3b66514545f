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
    messages: List<Message>,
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
    val messages: MutableList<Message> = ArrayList(messages)

    var sortType: ConnectionSortType = sortType
        protected set

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    /**
     * Sorts the connections by the sort type, which the list then carries (ConnectionSortComparator:
     * the master connection first; TIME_DEPARTURE and TIME_ARRIVAL by that time, TIME_AUTO by the
     * request's time, both times breaking ties).
     */
    protected fun sortConnections(sortType: ConnectionSortType) {
        this.sortType = sortType
        val preferDeparture = when (sortType) {
            ConnectionSortType.TIME_DEPARTURE -> true
            ConnectionSortType.TIME_ARRIVAL -> false
            else -> requestParams.isDeparture
        }
        connections.sortWith(ConnectionSortComparator(sortType, preferDeparture))
    }
}
