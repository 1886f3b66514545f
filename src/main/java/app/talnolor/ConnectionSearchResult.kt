/*
 * Accumulates a trip search across pages: applyResult merges each server response into connections
 * keyed by checksum, per-group score tables, per-group messages and the scroll contexts, then
 * rebuilds and sorts the connection list. withConnection and withSortType return a copy made by
 * the copy constructor, or this when nothing changes. scoreProvider reads the same maps live. A
 * connection with id MASTERCON-0 is never displaced by a regular one and always scores 0.
 */
package app.talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.hci.model.HCIConnectionScoreGroup
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch
import java.util.EnumMap

class ConnectionSearchResult : ConnectionListBase, ScoreSourceProvider {
    /**
     * Server scroll context for the next page in that direction; applyResult sets hasForward and
     * hasBackward from whether these are null.
     */
    internal var forwardContext: String? = null
    internal var backwardContext: String? = null

    /**
     * Keyed by checksum so a connection returned again on a later page replaces its earlier copy
     * instead of appearing twice.
     */
    internal val connectionsByChecksum = HashMap<String, Connection>()
    /**
     * Group id, then sort type, then connection checksum, to score; checksums are used because the
     * server's connection indexes only hold within one response.
     */
    internal val scoresByGroup = HashMap<String, MutableMap<ConnectionSortType, MutableMap<String, Long>>>()
    internal val messagesByGroup = HashMap<String, MutableList<Message>>()
    internal val sortTypeByGroup = HashMap<String, ConnectionSortType>()

    constructor(
        params: ConnectionRequestParams,
        connections: List<Connection>,
        messages: List<Message>,
        hasBackward: Boolean,
        hasForward: Boolean,
        calcDate: CalendarDate,
        connectionOptions: ConnectionOptions?,
        sortType: ConnectionSortType
    ) : super(params, connections, messages, hasBackward, hasForward, calcDate, false, connectionOptions, sortType)

    /**
     * Score tables are copied down to the innermost map so a copy can gain scores without touching
     * the source, but the per-group message lists are the same list objects in both.
     */
    constructor(other: ConnectionSearchResult) : this(
        other.requestParams,
        other.connections,
        other.messages,
        other.hasBackward,
        other.hasForward,
        other.calcDate,
        other.connectionOptions,
        other.sortType
    ) {
        // copy previously fetched connection data
        forwardContext = other.forwardContext
        backwardContext = other.backwardContext
        connectionsByChecksum.putAll(other.connectionsByChecksum)
        for ((groupId, sorts) in other.scoresByGroup) {
            val newSorts = HashMap<ConnectionSortType, MutableMap<String, Long>>()
            for ((sortType, scores) in sorts) {
                val newScores = HashMap<String, Long>()
                newScores.putAll(scores)
                newSorts[sortType] = newScores
            }
            scoresByGroup[groupId] = newSorts
        }
        messagesByGroup.putAll(other.messagesByGroup)
        sortTypeByGroup.putAll(other.sortTypeByGroup)
    }

    fun applyResult(result: HCIResult, hasForward: Boolean, hasBackward: Boolean) {
        for (header in result.svcResL) {
            val serviceRes = header.res
            if (serviceRes is HCIServiceResult_GenericTripSearch) {
                // Inside apply the receiver is sotCtxt, so the bare calcDate is its field and the
                // label is needed to write this result's own calcDate.
                serviceRes.sotCtxt?.apply {
                    this@ConnectionSearchResult.calcDate =
                        calcDate.toCalendarDate().withTime(calcTime.toTime())
                }

                // A direction not requested keeps its old context; a requested one takes whatever
                // the server sent, so a null context ends paging that way.
                if (hasForward)
                    forwardContext = serviceRes.outCtxScrF
                if (hasBackward)
                    backwardContext = serviceRes.outCtxScrB

                // Built by index so the conRefL indexes below resolve against this response's
                // connections; common!! throws if the response has none.
                val newConnections = serviceRes.outConL
                    .indices
                    .map { index ->
                        SearchConnection(
                            serviceRes.fpB,
                            serviceRes.fpE,
                            serviceRes.outConL[index],
                            serviceRes.common!!,
                            serviceRes.outGlobMsgL
                        )
                    }

                // On a shared checksum the new connection wins unless the stored one is
                // MASTERCON-0 and the new one isn't; a skipped connection is still scored below
                // under that checksum.
                for (con in newConnections) {
                    val existingConnection = connectionsByChecksum[con.checksum]
                    if (existingConnection != null) {
                        if (existingConnection.id == "MASTERCON-0") {
                            if (con.id != "MASTERCON-0") {
                                // don't replace MASTERCON with regular connection!
                                continue
                            }
                        }
                    }
                    connectionsByChecksum[con.checksum] = con
                }

                // Sub-groups come first, then the top-level groups, so nested groups get their own
                // entries; for a repeated grpid the later group's sort type is kept.
                val groups = serviceRes.outConGrpSettings?.conGrpL
                    ?.let { conGrpL ->
                        conGrpL.flatMap(HCIConnectionScoreGroup::getSubL) + conGrpL
                    }

                groups?.forEach { group ->
                    sortTypeByGroup[group.grpid] = group.initScoringType.toSortType()
                    // Groups seen on earlier pages keep their scores; new ones add to them or
                    // overwrite by checksum.
                    val scoresBySort = scoresByGroup.getOrPut(group.grpid) {
                        EnumMap(ConnectionSortType::class.java)
                    }
                    for (scoringL in group.conScoringL) {
                        val scores = scoresBySort.getOrPut(scoringL.type.toSortType()) { HashMap() }
                        for (scoreL in scoringL.conScoreL) {
                            for (indexRef in scoreL.conRefL) {
                                val con = newConnections.getOrNull(indexRef) ?: continue
                                scores[con.checksum] = scoreL.score
                            }
                        }
                    }

                    // A group's sub-group messages come before its own, appended to what earlier
                    // pages stored for it.
                    val combinedMessages = group.subL.flatMap(HCIConnectionScoreGroup::getMsgL) + group.msgL
                    val groupMessages = messagesByGroup.getOrPut(group.grpid) { ArrayList() }
                    groupMessages.addAllMessages(combinedMessages, serviceRes.common!!, true, null)
                }

                // HashMap order is undefined, so the list rebuilt from every connection seen so
                // far is sorted afterwards, with TIME_AUTO whatever sort was active.
                connections.clear()
                connections.addAll(connectionsByChecksum.values)

                sortConnections(ConnectionSortType.TIME_AUTO)

                messages.addAllMessages(serviceRes.outGlobMsgL, serviceRes.common!!, true, null)
                messages.addAllMessages(serviceRes.retGlobMsgL, serviceRes.common!!, true, null)
            }
        }
        this.hasForward = forwardContext != null
        this.hasBackward = backwardContext != null
    }

    override fun withConnection(newConnection: Connection): ConnectionList? {
        // An unknown checksum returns null, as does replacing MASTERCON-0 with a regular
        // connection; the very same instance returns this.
        val existingConnection = connectionsByChecksum[newConnection.checksum]
            ?: return null

        if (existingConnection === newConnection) {
            // identity check for faster skip
            return this
        }

        if (existingConnection.id == "MASTERCON-0") {
            if (newConnection.id != "MASTERCON-0") {
                // don't replace MASTERCON with regular connection!
                return null
            }
        }

        // The clone's checksum map and its connections list both get the new connection.
        return ConnectionSearchResult(this).also { clone ->
            clone.connectionsByChecksum[newConnection.checksum] = newConnection
            // If no listed connection has that checksum, only the copy's map changes.
            val index = clone.connections.indexOfFirst { it.checksum == newConnection.checksum }
            if (index >= 0) {
                clone.connections[index] = newConnection
            }
        }
    }

    override fun getScoreProvider(): ScoreSource {
        return scoreProvider
    }

    override fun getItems(): List<Connection> {
        return connections
    }

    override fun withSortType(sortType: ConnectionSortType): ConnectionList {
        if (sortType == this.sortType) {
            return this
        }

        return ConnectionSearchResult(this).apply {
            sortConnections(sortType)
        }
    }

    private val scoreProvider = object : ScoreSource {
        override fun getSortType(groupId: String): ConnectionSortType? = sortTypeByGroup[groupId]
        override fun getConnectionsForGroup(
            groupId: String,
            sortType: ConnectionSortType?
        ): List<ScoredConnection> {
            // A missing group or sort type, including a null sortType, gives an empty list; scores
            // without a stored connection are dropped, and order follows the HashMap, not the
            // score.
            return scoresByGroup[groupId]
                ?.get(sortType)
                ?.asSequence()
                ?.map { e ->
                    connectionsByChecksum[e.key]?.run {
                        // the master connection always gets score 0
                        val finalScore = if (id == "MASTERCON-0")
                            0L
                        else
                            e.value
                        ScoredConnection(this, finalScore)
                    }
                }
                ?.filterNotNull()
                ?.toList()
                ?: emptyList()
        }

        override fun getGroupMessages(groupId: String): MessageSource {
            return GroupMessages(this@ConnectionSearchResult, groupId)
        }
    }
}
