package app.talnolor

import de.talnolor.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Finds a stored connection again at [source]: loads it again by its reconstruction key
 * ([startConnectionRequest]) or searches the connections of [requestParams] ([search]). Its
 * callbacks hear on the main thread the connection loaded, the connections found or the load error.
 */
class ConnectionFlowController(private val source: ConnectionRepository, private val requestParams: ConnectionRequestParams) {

    @JvmField
    val job: Job = Job()

    private val callbacks = CopyOnWriteArrayList<EmptyCallback>()

    fun addCallback(callback: EmptyCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: EmptyCallback) {
        callbacks.remove(callback)
    }

    /**
     * Loads [connection] again by its reconstruction key, on [date] where given (a repeating
     * subscription's next day), else at the time of the request.
     */
    fun startConnectionRequest(connection: Connection?, date: CalendarDate?) {
        val params = ConnectionRequestParams(null, null, date ?: requestParams.requestTime)
            .apply { reconstructionContext = connection?.reconstructionKey }
        CoroutineScope(Dispatchers.IO + job).launch {
            val result = (source as? OnlineTariffDataSource)?.fetchConnection(params, false, null)
                ?: Result.failure(ResultException(LoadError(LoadError.RequestErrorType.REQUEST_UNSUPPORTED, null, null)))
            AppUtils.runOnUiThread(Runnable {
                result.fold(
                    onSuccess = { loaded -> callbacks.forEach { it.onDataLoaded(loaded, null) } },
                    onFailure = { e -> callbacks.forEach { it.onLoadError(loadError(e)) } }
                )
            })
        }
    }

    /** Searches the connections of the request. */
    fun search() {
        CoroutineScope(Dispatchers.IO + job).launch {
            val result = source.search(requestParams)
            AppUtils.runOnUiThread(Runnable {
                result.fold(
                    onSuccess = { list -> callbacks.forEach { it.onSearchStarted(SearchListener.SearchMode.SEARCH, list) } },
                    onFailure = { e -> callbacks.forEach { it.onLoadError(loadError(e)) } }
                )
            })
        }
    }

    private fun loadError(e: Throwable): LoadError =
        (e as? ResultException)?.result ?: LoadError(LoadError.RequestErrorType.UNKNOWN, e.message, null)
}
