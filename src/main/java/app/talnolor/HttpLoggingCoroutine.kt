/*
 * Logs an HTTP exchange once its response has arrived. In debug builds the method, URL and any
 * text request body go to Logcat. When RequestLogger is enabled, the request is recorded first
 * under a fresh id. The response body is then read through awaitDeferredResult and recorded under
 * that same id, which pairs the two entries.
 */
package app.talnolor

import android.util.Log
import de.talnolor.utils.AppUtils
import de.talnolor.utils.logger.RequestLogger
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.content.TextContent

internal suspend fun logResponse(response: HttpResponse) {
    val url = response.call.request.url.toString()
    // Only TextContent bodies are captured; any other content type yields null.
    val reqBody = (response.call.request.content as? TextContent)?.text
    if (AppUtils.isDebug()) {
        Log.e("HttpClient", "${response.call.request.method.value} $url${reqBody ?: ""}")
    }
    if (RequestLogger.getInstance().isEnabled) {
        val startedAt = System.currentTimeMillis()
        // The id joins start time and thread id, e.g. start 5000 on thread 12 gives "5000_12".
        val logId = "${startedAt}_${Thread.currentThread().id}"
        val reqHeaders = HashMap<String, List<String>>()
        for ((key, value) in response.call.request.headers.entries()) {
            reqHeaders[key] = value
        }
        RequestLogger.getInstance().logRequest(
            startedAt, logId, url, reqBody,
            response.call.request.method.value, reqHeaders
        )
        val bodyChannel = response.bodyAsChannel()
        val responsePayload = awaitDeferredResult(bodyChannel)

        val respheaders = HashMap<String, List<String>>()
        for ((key, value) in response.headers.entries()) {
            respheaders[key] = value
        }
        RequestLogger.getInstance().logResponse(logId, responsePayload, respheaders)
    }
}
