package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * A connection group of the online configuration: sends a search to the single repositories of the group's request
 * ids (in the configuration's order) and reads their results as one.
 */
class ConnectionGroupManager(
    val groupConfiguration: ConnectionGroupConfiguration,
    singleRepositories: List<SingleSourceConnectionRepository>
) : ConnectionGroupHandler {

    /** The repositories of the group's request ids; an id without a repository is skipped. */
    private val repositories = groupConfiguration.requestIds.mapNotNull { id -> singleRepositories.firstOrNull { it.requestId == id } }

    override val requestParamsFlow: Flow<ConnectionRequestParams?> =
        combine(repositories.map { it.requestParamsFlow }) { params -> params.firstOrNull { it != null } }

    override val flow: Flow<GroupMetrics> = combine(repositories.map { it.flow }) { metrics ->
        val results = metrics.mapNotNull { it.searchRequest }
        // one running request keeps the group incomplete
        val state = when {
            metrics.any { it.state == GroupMetrics.LoadState.INCOMPLETE } -> GroupMetrics.LoadState.INCOMPLETE
            metrics.any { it.state == GroupMetrics.LoadState.COMPLETE } -> GroupMetrics.LoadState.COMPLETE
            else -> GroupMetrics.LoadState.PASSIVE
        }
        val searchRequest = if (results.isEmpty()) null else
            SearchRequest(results.first().requestParams, LinkedHashMap<String, ConnectionList>().apply { results.forEach { putAll(it.parts) } })
        // a failed search's error once none of the group's searches runs or found connections
        GroupMetrics(searchRequest, metrics.any { it.loading }, state, metrics.firstNotNullOfOrNull { it.error }.takeIf { state == GroupMetrics.LoadState.PASSIVE })
    }

    override fun sendRequest(requestParams: ConnectionRequestParams) {
        repositories.forEach { it.sendRequest(requestParams) }
    }

    override fun retryLoading() {
        repositories.forEach { it.retryLoading() }
    }

    override fun scroll(forward: Boolean) {
        repositories.forEach { it.scroll(forward) }
    }

    override fun clear() {
        repositories.forEach { it.clear() }
    }

    override fun setSortType(sortType: TalnolorDataTypes.ConnectionSortType) {
        repositories.forEach { it.setSortType(sortType) }
    }
}
