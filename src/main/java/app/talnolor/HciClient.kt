package app.talnolor

import android.content.Context
import com.google.gson.JsonParseException
import de.talnolor.hci.model.HCICoreError
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.net.hci.HciJson
import de.talnolor.net.hci.HciRecorder
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.withCharset
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.io.IOException

/**
 * Sends HCI requests to the journey-planning server and reads its answers. The address is the
 * config key BASE_QUERY as [UrlConfig] splits it (QUERY-HOST + QUERY-PATH); the request is POSTed
 * as JSON ([HciJson]). Depending on the HCI recorder mode ([HciRecorder]) exchanges are also
 * recorded, or answered from recordings instead of the network.
 *
 * Errors: an unreachable server throws the engine's IOException, an HTTP error status
 * [HttpException], an answer that is no HCI JSON a [JsonParseException], and an answer whose
 * error code is not OK a [ServerException]. Errors of single service results stay in their
 * frames (HCIServiceResultFrame.err) for the caller.
 */
open class HciClient(context: Context) {

    private val context: Context = context.applicationContext ?: context

    /**
     * The server's HTTP status was not a success.
     */
    class HttpException(val status: Int, message: String) : IOException(message)

    /**
     * The server answered with an error code other than OK.
     */
    class ServerException(val error: HCICoreError?, val errorText: String?) :
        Exception("HCI error ${error ?: "unknown"}" + (errorText?.let { ": $it" } ?: ""))

    /**
     * One request whose running [job] can be cancelled.
     */
    inner class Call(val request: HCIRequest) {
        var job: Deferred<HCIResult>? = null
            private set

        suspend fun execute(): HCIResult = coroutineScope {
            val deferred = async { send(request) }
            job = deferred
            deferred.await()
        }
    }

    /**
     * The address requests go to.
     */
    open val url: String
        get() {
            val host = UrlConfig.configValues["QUERY-HOST"]
                ?: throw IllegalStateException("no journey-planning server configured (BASE_QUERY)")
            return host + (UrlConfig.configValues["QUERY-PATH"] ?: "")
        }

    suspend fun execute(request: HCIRequest): HCIResult = send(request)

    suspend fun send(request: HCIRequest): HCIResult {
        val gson = HciJson.getGson()
        val url = url
        if (HciRecorder.recorderMode == RecorderModes.PLAYBACK) {
            return HciRecorder.playback(context, gson, request, HciRecorder.generator)
        }
        val response: HttpResponse = HttpClientFactory.createClient().post(url) {
            contentType(ContentType.Application.Json.withCharset(Charsets.UTF_8))
            setBody(gson.toJson(request))
        }
        if (!response.status.isSuccess()) {
            throw HttpException(response.status.value, "HTTP ${response.status.value} from $url")
        }
        val result = parseResponse(url, response.body<ByteArray>())
        if (HciRecorder.recorderMode == RecorderModes.RECORD) {
            HciRecorder.record(context, gson, request, result, HciRecorder.generator, url)
        }
        return result
    }

    /**
     * Reads an answer of the server at [url]; throws on an empty or malformed answer and on an
     * error code other than OK.
     */
    fun parseResponse(url: String, data: ByteArray): HCIResult {
        val result = HciJson.getGson().fromJson(String(data, Charsets.UTF_8), HCIResult::class.java)
            ?: throw JsonParseException("empty answer from $url")
        if (result.err != HCICoreError.OK) {
            throw ServerException(result.err, result.errTxt)
        }
        return result
    }
}
