/*
 * Combines several single-source repositories into one ConnectionRepository. Their result flows
 * are merged and flattened by the group configuration, and an optional sort type is applied on the
 * default dispatcher. Most commands fan out through forEachRequest in the order of
 * groupConfiguration.requestIds, so repositories whose id is not listed there never receive them.
 * addConnection is the exception and reaches every repository.
 */
package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * [ConnectionRepository] that controls multiple [SingleSourceConnectionRepository] depending on the
 * given [ConnectionGroupConfiguration].
 */
class MultiSourceConnectionRepository(
        val groupConfiguration: ConnectionGroupConfiguration,
        val singleRepositories: List<SingleSourceConnectionRepository>
) : ConnectionRepository {

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    class RequestResult(val requestId: String, val result: ConnectionResult)

    /**
     * Each state is tagged with its repository's request id, and the inner combine passes on only
     * the results, in list order.
     */
    private val requestStates = singleRepositories.map {
        it.resultFlow.map { state ->
            RequestResult(it.requestId, state)
        }
    }
    private val sortTypeState = MutableStateFlow<TalnolorDataTypes.ConnectionSortType?>(null)
    /**
     * combine emits only after every repository's params flow has emitted once, and it exposes the
     * params of the first repository.
     */
    private val requestParamsFlow = combine(singleRepositories.map { it.requestParamsFlow }) { requestParams ->
        requestParams.firstOrNull()
    }
    private val results = combine(
            combine(requestStates) { states ->
                states.map { it.result }.takeIf { it.isNotEmpty() }?.let {
                    ConnectionResult(groupConfiguration.flatten(it), null)
                }
            },
            sortTypeState
    ) { result, sortType ->
        result?.let { applySortType(it, sortType) }
    }

    /**
     * Sorts the connections of [result] on the default dispatcher if a [sortType] is given that differs from their
     * current one. Returns [result] unchanged otherwise.
     */
    private suspend fun applySortType(
            result: ConnectionResult,
            sortType: TalnolorDataTypes.ConnectionSortType?
    ): ConnectionResult {
        // The result is returned unchanged when there are no connections, when sortType is null,
        // or when sortType equals the current sort type, for example after clear resets it to
        // null.
        val connections = result.connections?.takeIf { sortType != null && sortType != it.getSortType() }
                ?: return result
        return withContext(defaultDispatcher) {
            result.withSortedConnections(connections, sortType)
        } ?: result
    }

    override fun getRequestParams() = requestParamsFlow

    override fun getSelectedRequestParams(): Selectable<ConnectionRequestParams?> {
        throw NullPointerException()
    }

    override fun setSortType(sortType: TalnolorDataTypes.ConnectionSortType) {
        // Setting a new value makes results re-emit with the new sort; StateFlow ignores an equal
        // value, so setting the same type twice does not sort again.
        sortTypeState.value = sortType
    }

    override fun clear() {
        sortTypeState.value = null
        forEachRequest { repository, _ -> repository.clear() }
    }

    override fun stopRequests() {
        forEachRequest { repository, _ ->
            repository.stopRequests()
        }
    }

    override fun addConnection(connection: Connection) {
        // Unlike the other commands, this does not go through forEachRequest, so repositories
        // missing from the configuration also receive the connection.
        singleRepositories.forEach { repository ->
            repository.addConnection(connection)
        }
    }

    override fun getResults() = results

    override fun sendRequest(requestParams: ConnectionRequestParams) {
        forEachRequest { repository, requestId ->
            repository.sendRequest(ConnectionRequestParams(requestParams).apply {
                this.requestId = requestId
            })
        }
    }

    override fun cancelRequests() {
        forEachRequest { repository, _ -> repository.cancelRequests() }
    }

    /**
     * Calls the given [action] for each connection repository that is a part of this multi repository. The action is
     * called in the order defined by the request ids in [groupConfiguration].
     */
    private fun forEachRequest(action: (ConnectionRepository, String) -> Unit) {
        // An id with no matching repository is skipped, a repeated id calls the same repository
        // again, and if two repositories share an id only the first is used.
        groupConfiguration.requestIds.forEach { requestId ->
            singleRepositories.firstOrNull { it.requestId == requestId }?.let {
                action(
                        it,
                        requestId
                )
            }
        }
    }

    override fun refresh() {
        forEachRequest { repository, _ -> repository.refresh() }
    }
}
