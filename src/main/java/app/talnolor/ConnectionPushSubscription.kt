/*
 * Finds a stored connection again. It first asks a ConnectionFlowController to rebuild the
 * connection from its reconstruction key. If that fails or there is no key, it runs a search and
 * picks the result whose checksum equals the stored one. Both constructors fill the same read-only
 * state, from a ConnectionPushAbo or from a Reminder. Call start first, because it sets the
 * listener and creates the controller that requestSearch and both callbacks use through `!!`.
 */
package app.talnolor

import android.content.Context
import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.utils.connections

class ConnectionPushSubscription {
    val context: Context?
    val useRealtimeKey: Boolean
    val connection: Connection?
    var connectionFlow: ConnectionFlowController? = null
    val checksum: String?
    val reqParams: ConnectionRequestParams
    val hasReconstructionKey: Boolean
    var listener: Listener? = null
    var repetitionJob: CalendarDate? = null

    var connectionCallback: ConnectionCallback? = null
    var searchCallback: SearchCallback? = null

    constructor(context: Context, reminder: ConnectionPushAbo) {
        this.context = context
        // Push subscriptions store an any-day checksum, so search results are compared after
        // recomputing the ANYDAY checksum rather than using conn.checksum.
        useRealtimeKey = true
        connection = reminder.connection
        checksum = reminder.checksumAnyDay
        reqParams = reminder.reqParams
        // With a repetition set, the reconstruction path is always taken, and the next date from
        // RepetitionDateResolver is passed with the request.
        if (reminder.isRepetitionSet()) {
            hasReconstructionKey = true
            repetitionJob = RepetitionDateResolver(reminder, null).nextDate()
        } else {
            hasReconstructionKey = !TextUtils.isEmpty(connection!!.reconstructionKey)
        }
    }

    constructor(context: Context?, reminder: Reminder) {
        this.context = context
        useRealtimeKey = false
        connection = reminder.connection
        reqParams = reminder.requestParams
        checksum = connection?.checksum
        // A null connection also leaves checksum null, so start goes to requestSearch, which
        // reports failure.
        hasReconstructionKey = connection != null && !TextUtils.isEmpty(connection.reconstructionKey)
    }

    fun start(listener: Listener) {
        this.listener = listener
        // context must be non-null here, even though the Reminder constructor accepts null.
        connectionFlow = ConnectionFlowController(if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) OfflineDataSource(context!!) else OnlineTariffDataSource(context!!), reqParams)

        if (hasReconstructionKey) {
            connectionCallback = ConnectionCallback()
            connectionFlow!!.addCallback(connectionCallback!!)
            connectionFlow!!.startConnectionRequest(connection, repetitionJob)
        } else {
            requestSearch()
        }
    }

    fun requestSearch() {
        // Without a checksum no search result could be matched, so it fails at once.
        if (!TextUtils.isEmpty(checksum)) {
            searchCallback = SearchCallback()
            connectionFlow!!.addCallback(searchCallback!!)
            connectionFlow!!.search()
        } else {
            listener?.onFailure()
        }
    }

    inner class ConnectionCallback : EmptyCallback() {
        override fun onLoadError(loadError: LoadError?) {
            // Unregisters first so that this callback no longer reacts to the controller's events
            // once the search runs.
            connectionFlow!!.removeCallback(connectionCallback!!)
            requestSearch()
        }

        override fun onDataLoaded(@NonNull connection: Connection, @Nullable request: ConnectionList?) {
            if (listener != null) {
                connectionFlow!!.removeCallback(connectionCallback!!)
                listener!!.onConnection(connection, reqParams)
            }
        }
    }

    inner class SearchCallback : EmptyCallback() {
        override fun onLoadError(loadError: LoadError?) {
            listener?.onFailure()
        }

        override fun onSearchStarted(mode: SearchListener.SearchMode?, request: ConnectionList?) {
            if (mode === SearchListener.SearchMode.SEARCH && request != null && !TextUtils.isEmpty(checksum)) {
                for (conn in request.connections()) {
                    // The first connection whose checksum matches wins. A connection that does not
                    // match is skipped.
                    if (checksum != if (useRealtimeKey) AppConstants.computeChecksum(conn, TalnolorDataTypes.ConnectionChecksumType.ANYDAY) else conn.checksum) continue
                    if (listener != null) {
                        connectionFlow!!.removeCallback(searchCallback!!)
                        listener!!.onConnection(conn, reqParams)
                        return
                    }
                }
            }
            // Also reached when nothing matches, the mode is not SEARCH, or no listener is set.
            listener?.onFailure()
        }
    }

    interface Listener {
        fun onConnection(@NonNull conn: Connection, @NonNull requestParams: ConnectionRequestParams)
        fun onFailure()
    }
}
