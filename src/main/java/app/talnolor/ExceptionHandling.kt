package app.talnolor

import com.google.gson.JsonParseException
import java.io.IOException

/**
 * Which failures of a server call the app reports to the user instead of letting them escape:
 * network and server errors, coded service errors and unreadable answers. Programming errors
 * (and cancellation) are not recoverable.
 */
object ExceptionHandling {

    @JvmStatic
    fun isRecoverable(error: Throwable): Boolean = when (error) {
        is kotlinx.coroutines.CancellationException -> false
        is IOException, is HciClient.ServerException, is CodedException, is ResultException, is JsonParseException -> true
        else -> false
    }
}
