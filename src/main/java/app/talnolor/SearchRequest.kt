package app.talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.data.TalnolorDataTypes.SubscriptionState

/**
 * A trip search as the overview holds it: the request parameters and the connection lists the sources found for them
 * by request id (one per request of a group), read as one list in the order of the parts; [offline] when an offline
 * source found them.
 */
class SearchRequest(val requestParams: ConnectionRequestParams?, val parts: Map<String, ConnectionList>,
                    val offline: Boolean = false) : ConnectionList {

    private val lists = parts.values.toList()

    /** The sort type of the first part. */
    val sortType: ConnectionSortType?
        get() = (lists.firstOrNull() as? ConnectionListBase)?.sortType

    /** YES when every connection can be subscribed, PARTIAL when some can, NO otherwise. */
    val subscriptionState: SubscriptionState
        get() {
            val states = items.map { it.subscriptionState }
            return when {
                states.isEmpty() -> SubscriptionState.NO
                states.all { it == SubscriptionState.YES } -> SubscriptionState.YES
                states.any { it != SubscriptionState.NO } -> SubscriptionState.PARTIAL
                else -> SubscriptionState.NO
            }
        }

    fun hasRequest(): Boolean = requestParams != null

    /** Whether an offline source found the connections (the details screen offers no refresh for them). */
    fun isOffline(): Boolean = offline

    fun hasConnections(): Boolean = items.isNotEmpty()

    fun size(): Int = items.size

    fun getConnection(index: Int): Connection = items[index]

    /** The id of the request whose part holds the connection, null when no part holds it. */
    fun getConnectionId(connection: Connection): String? =
        parts.entries.firstOrNull { it.value.items.contains(connection) }?.key

    override fun getItems(): List<Connection> = if (lists.size == 1) lists[0].items else lists.flatMap { it.items }

    override fun withConnection(connection: Connection): ConnectionList? {
        val replaced = parts.mapValues { it.value.withConnection(connection) }
        if (replaced.values.all { it == null }) {
            return null
        }
        return SearchRequest(requestParams, parts.mapValues { replaced[it.key] ?: it.value }, offline)
    }

    override fun withSortType(sortType: ConnectionSortType): SearchRequest =
        SearchRequest(requestParams, parts.mapValues { it.value.withSortType(sortType) }, offline)

    override fun getMessageCount(): Int = lists.sumOf { it.messageCount }

    override fun getMessage(index: Int): Message? {
        var rest = index
        for (part in lists) {
            if (rest < part.messageCount) {
                return part.getMessage(rest)
            }
            rest -= part.messageCount
        }
        return null
    }

    /** The server's scores of the first part. */
    override fun getScoreProvider(): ScoreSource = lists.first().scoreProvider
}
