/*
 * Requests only the connection groups and applies the answer through ServerInfoLoader's
 * processing, returning a Result instead of a Boolean.
 */
package app.talnolor

import android.content.Context
import java.util.concurrent.CancellationException

/**
 * Asks the journey-planning server for its connection groups (ServerInfo) and stores the answer as
 * the startup's [ServerInfoLoader] does.
 */
object ServerInfoRequester {

    suspend fun request(context: Context, params: ServerInfoRequestParams): Result<Unit> {
        val request = ServerInfoLoader.buildRequest(context, ServerInfoParams().apply {
            resetConnectionGroups = true
        })
        return try {
            ServerInfoLoader.processServerInfo(HciClient(context).send(request), context)
            // processServerInfo keeps the previous groups when none arrive, so a non-null value
            // may be left over from an earlier answer.
            if (!params.allowEmptyResult && ConfigStore.connectionGroups == null) {
                Result.failure(IllegalStateException("no connection groups in the server info"))
            } else {
                Result.success(Unit)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine stops; other failures become a
            // failed Result.
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }
}
