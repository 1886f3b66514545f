/*
 * Refreshes a single connection through the service's repository and reports every outcome to
 * listeners through service.notify with a ConnectionNotifier. Listeners get onStart, then either
 * onError, or onConnection followed by onRequestFinished and onCompleted, or onCancel when the
 * coroutine is cancelled.
 */
package app.talnolor

import app.talnolor.Connection
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException

class RefreshConnectionJob(
    private val service: ConnectionReloadTask,
    private val request: Connection,
    private val params: CalendarDate?,
    private val view: DataView?,
) {
    suspend fun run() {
        val helperListener = ConnectionNotifier(service)
        try {
            service.notify(helperListener) {
                onStart(this@RefreshConnectionJob.request)
            }
            // Any fetch still running in the runner is cancelled before this one starts; the
            // result is unwrapped with getOrElse.
            val connection = service.runner.cancelPreviousThenRun {
                service.repository.fetch(request, params, view)
            }.getOrElse {
                service.notify(helperListener) {
                    onError(it.toRequestError())
                }
                // Returning here skips the success notifications after onError.
                return
            }
            service.notify(helperListener) {
                val refreshedConnection = connection as Connection
                // Only replace the stored list when it could be updated
                val updatedList = service.connectionList?.withConnection(refreshedConnection)
                if (updatedList != null) {
                    service.connectionList = updatedList
                }
                onConnection(refreshedConnection, updatedList)
                onRequestFinished(this@RefreshConnectionJob.request)
                onCompleted()
            }
        } catch (e: CancellationException) {
            service.notify(helperListener) {
                onCancel()
            }
        }
    }
}
