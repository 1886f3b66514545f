package app.talnolor

import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loads a connection again (RefreshConnectionJob runs it; the job names it
 * WrappingConnectionRequestService): from the journey-planning server by its reconstruction
 * context when the data source is the online one. A new load cancels the one still running. The
 * added [SearchListener]s hear the outcome on the main thread; [connectionList] is the list the
 * connection belongs to, if any, and gets the refreshed connection.
 */
class ConnectionReloadTask(dataSource: ConnectionRepository, @JvmField var connectionList: ConnectionList?) {

    @JvmField val repository = Repository(dataSource)
    @JvmField val runner = ControlledRunner<Result<Connection>>()
    private val listeners = CopyOnWriteArrayList<SearchListener>()

    fun addListener(listener: SearchListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SearchListener) {
        listeners.remove(listener)
    }

    /** Tells the listeners, through [notifier], on the main thread. */
    suspend fun notify(notifier: ConnectionNotifier, callback: ConnectionNotifier.() -> Unit) =
        withContext(Dispatchers.Main) { notifier.callback() }

    internal fun listeners(): List<SearchListener> = listeners

    /** Where the connection is loaded again from. */
    class Repository(private val dataSource: ConnectionRepository) {
        /**
         * The connection as the server gives it now (with the times of [time] if given); only the
         * online source can load a single connection again.
         */
        suspend fun fetch(connection: Connection, time: CalendarDate?, view: DataView?): Result<Connection> =
            (dataSource as? OnlineTariffDataSource)?.reloadConnection(connection, time?.let { ConnectionRequestParams(null, null, it) }, view)
                ?: Result.failure(ResultException(LoadError(LoadError.RequestErrorType.REQUEST_UNSUPPORTED, null, null)))
    }
}
