/*
 * Pauses push alerts for one alert ID in a PushStore. Only when the store has an abo for that ID
 * is its pause limit set, to the server-reported pauseLimit for specific-day pauses and otherwise
 * to null; every other path returns success.
 */
package app.talnolor

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.Text

class PushPauseEndContinuation(
        private val manager: AboPauseRequest,
        private val pushAlertId: String,
        private val pauseSpecificDay: Boolean) {
    private val context: Context = manager.context

    suspend operator fun invoke(filter: PushStore): AboPauseRequest.PushPauseResult = filter.hasAbo(pushAlertId).let { shouldBeUnregistered ->
        if (shouldBeUnregistered) {
            val specificDay = if (pauseSpecificDay) {
                AboRepository.getPushAbos(
                        context,
                        PushRegistrationHandler.getInstance().getUserId(context),
                        arrayListOf(pushAlertId)
                ).pushAbos.firstOrNull()?.pauseLimit
                        ?: return AboPauseRequest.PushPauseResult.PushPauseFailure(Text.FromResource(de.talnolor.spf.R.string.haf_error_push_snooze_today_failed))
            } else {
                null
            }
            filter.setPauseLimit(pushAlertId, specificDay)
        }
        AboPauseRequest.PushPauseResult.PushPauseSuccess
    }
}
