package app.talnolor

import android.content.Context
import de.talnolor.data.ConnectionPushAbo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps a stored connection push abo ([abo]) on its connection. [restart] runs with [pendingParams]
 * (PushAboCallback sets them once the abo's connection was looked for again): a request forced to
 * one connection (forceUpdate, with its reconstruction key) loads that connection, which becomes the
 * abo's; either way the abo, with the new request, is subscribed again at the server and stored.
 */
class ConnectionPushManager(private val context: Context, private val scope: CoroutineScope, var abo: MonitorSubscription) {

    /** The request the next [restart] runs with. */
    var pendingParams: ConnectionRequestParams? = null

    /** Told when the manager is through with an abo (after its restart was started). */
    interface Callbacks {
        fun onDone()
    }

    fun restart() {
        val params = pendingParams ?: return
        val current = abo as? ConnectionPushAbo ?: return
        scope.launch {
            // A failed load or subscription leaves the abo as it was.
            runCatching {
                val connection =
                    if (params.forceUpdate) OnlineTariffDataSource(context).fetchConnection(params, false, null).getOrThrow()
                    else current.connection
                val renewed = ConnectionPushAbo(connection, params).also {
                    current.copyFrom(it)
                    it.checksum = current.checksum
                    it.checksumAnyDay = current.checksumAnyDay
                    it.isNavigationAbo = current.isNavigationAbo
                }
                AboRepository.save(context, renewed, current.isSubscribed)
                abo = renewed
            }
        }
    }
}
