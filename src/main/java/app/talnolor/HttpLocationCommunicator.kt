/*
 * Fetches a location request URL with a GET and hands the raw response bytes, together with the
 * request, to the inherited parseResponse, returning its result. Recoverable failures become null,
 * while cancellation and unrecoverable errors are rethrown.
 */
package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCIResult
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException

class HttpLocationCommunicator(context: Context) : HciClient(context) {
    suspend fun executeRequest(request: String): HCIResult? {
        return try {
            // A new client is built for every request.
            val client = HttpClientFactory.createClient()
            val builder = HttpRequestBuilder()
            builder.url(request)

            val headers = builder.headers
            val key = "Content-Type"
            val value = "application/json;charset=UTF-8"

            headers.append(key, value)

            builder.method = HttpMethod.Get
            val statement = HttpStatement(builder, client)

            val response = statement.execute()
            val call = response.call
            val responseData = call.body<ByteArray>()

            return parseResponse(request, responseData)
        } catch (e: Exception) {
            // Rethrowing CancellationException keeps coroutine cancellation propagating instead of
            // turning it into a null result.
            if (!ExceptionHandling.isRecoverable(e) || e is CancellationException) {
                return throw e
            }

            null
        }
    }
}
