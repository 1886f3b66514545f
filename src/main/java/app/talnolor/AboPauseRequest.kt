/*
 * Sends a request to pause or resume push notifications on the IO dispatcher. It looks up the user
 * id, passes the pause and showAllDates flags to AboRepository, then lets PushPauseEndContinuation
 * build the result from the PushStore instance. Any exception other than cancellation becomes a
 * PushPauseFailure whose text comes from toText.
 */
package app.talnolor

import android.content.Context

import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.Text

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

class AboPauseRequest(val context: Context) {
    /**
     * Pauses the push notifications for the given pushId.
     *
     * @param pushId       The push notification ID to pause
     */
    suspend fun doPause(pushId: String, pause: Boolean, showAllDates: Boolean): PushPauseResult {
        return withContext(AppDispatchers.IO) {
            try {
                val userId = PushRegistrationHandler.getInstance().getUserId(context)
                AboRepository.pause(context, userId, pushId, pause, showAllDates)
                withContext(AppDispatchers.IO) {
                    PushPauseEndContinuation(this@AboPauseRequest, pushId, pause)(PushStore.getInstance())
                }
            } catch (ex: Exception) {
                // Rethrown rather than wrapped, so cancelling the caller's coroutine is not
                // reported as a failed pause.
                if (ex is CancellationException) {
                    throw ex
                }
                PushPauseResult.PushPauseFailure(message = ex.toText())
            }
        }
    }

    /**
     * Prefers the service's own error message, then the exception message for recoverable errors
     * (empty text when it has none), and otherwise a generic resource string.
     */
    private fun Exception.toText(): Text {
        return when {
            this is ServiceException -> Text.FromString(errorMessage)
            ExceptionHandling.isRecoverable(this) -> Text.FromString(this.message ?: "")
            else -> Text.FromResource(de.talnolor.spf.R.string.haf_error_push_unknown)
        }
    }

    sealed class PushPauseResult {
        object PushPauseSuccess : PushPauseResult()
        class PushPauseFailure(val message: Text) : PushPauseResult()
    }

}
