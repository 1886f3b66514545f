package app.talnolor

import de.talnolor.utils.AppUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One trip search of [requestParams] at [source], run in the background once [start]ed. Its listeners
 * hear on the main thread the connections found, the load error, or the cancel when [job] is cancelled.
 */
class JourneyRequest(private val source: ConnectionRepository, private val requestParams: ConnectionRequestParams) {

    @JvmField
    val job: Job = Job()

    private val listeners = CopyOnWriteArrayList<SearchListener>()

    fun addListener(listener: SearchListener) {
        listeners.add(listener)
    }

    fun start() {
        CoroutineScope(Dispatchers.IO + job).launch {
            val result = source.search(requestParams)
            AppUtils.runOnUiThread(Runnable {
                result.fold(
                    onSuccess = { connections ->
                        listeners.forEach { it.onSearchStarted(SearchListener.SearchMode.SEARCH, connections) }
                    },
                    onFailure = { e ->
                        val error = (e as? ResultException)?.result
                            ?: LoadError(LoadError.RequestErrorType.UNKNOWN, e.message, null)
                        listeners.forEach { it.onLoadError(error) }
                    }
                )
            })
        }.invokeOnCompletion { cause ->
            if (cause is CancellationException) {
                AppUtils.runOnUiThread(Runnable { listeners.forEach { it.onCancel() } })
            }
        }
    }
}
