package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * One request (with the id [requestId] of the online configuration) answered by one [ConnectionRepository]: a new
 * search cancels the one still running, and its result is kept sorted by the sort type last set.
 */
class SingleSourceConnectionRepository(
    private val dataSource: ConnectionRepository,
    val requestId: String
) : ConnectionGroupHandler {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null
    private var sortType: TalnolorDataTypes.ConnectionSortType? = null

    override val requestParamsFlow = MutableStateFlow<ConnectionRequestParams?>(null)

    private val metrics = MutableStateFlow(GroupMetrics())
    override val flow: StateFlow<GroupMetrics> = metrics

    override fun sendRequest(requestParams: ConnectionRequestParams) {
        job?.cancel()
        requestParamsFlow.value = requestParams
        metrics.value = GroupMetrics(null, true, GroupMetrics.LoadState.INCOMPLETE)
        job = scope.launch {
            val result = dataSource.search(requestParams)
            // a search cancelled by a newer one writes nothing; a failed search leaves no result, nothing loading and its error
            ensureActive()
            metrics.value = result.fold(
                onSuccess = { list ->
                    val sorted = sortType?.let { list.withSortType(it) } ?: list
                    GroupMetrics(SearchRequest(requestParams, mapOf(requestId to sorted)), false, GroupMetrics.LoadState.COMPLETE)
                },
                onFailure = { GroupMetrics(error = it) }
            )
        }
    }

    /** Nothing while a search runs or none was answered; a failed scroll keeps the connections found. */
    override fun scroll(forward: Boolean) {
        val current = metrics.value
        val list = current.searchRequest?.parts?.get(requestId) ?: return
        if (current.loading) return
        metrics.value = current.copy(loading = true)
        job = scope.launch {
            val result = dataSource.scroll(list, forward).getOrNull()
            val sorted = result?.let { sortType?.let { s -> it.withSortType(s) } ?: it }
            ensureActive()
            metrics.value = if (sorted == null) current else current.copy(searchRequest = SearchRequest(current.searchRequest.requestParams, mapOf(requestId to sorted)))
        }
    }

    override fun retryLoading() {
        requestParamsFlow.value?.let { sendRequest(it) }
    }

    override fun clear() {
        job?.cancel()
        job = null
        requestParamsFlow.value = null
        metrics.value = GroupMetrics()
    }

    override fun setSortType(sortType: TalnolorDataTypes.ConnectionSortType) {
        this.sortType = sortType
        val current = metrics.value
        current.searchRequest?.let { metrics.value = current.copy(searchRequest = it.withSortType(sortType)) }
    }
}
