/*
 * Removes the current push user. After any previous run is cancelled, the step reports start and,
 * if a user id exists and is registered on the server, unsubscribes and clears all subscriptions.
 * It then refreshes the connection and clears RSS channels and the stored user id before reporting
 * refresh. Handled failures become the callback's subtitle.
 */
package app.talnolor

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.ErrorMessageFormatter

internal class PushSyncDeleteUser(private val pushSync: PushSync, private val callback: PushSync.ScreenCallbacks) {
    suspend fun run() {
        pushSync.runner.cancelPreviousThenRun { deleteUserStep() }
    }

    private suspend fun deleteUserStep() {
        callback.onStart()
        try {
            val pushRegistrationHandler = PushRegistrationHandler.getInstance()
            if (!TextUtils.isEmpty(pushRegistrationHandler.getUserId(pushSync.context)) && pushRegistrationHandler.isRegisteredOnServer(pushSync.context)) {
                AboRepository.unsubscribeAll(pushSync.context)
                AboRepository.clearAll(pushSync.context)
            }
            // Runs even without a registered user, so local state is cleared on every successful
            // run.
            withConnectionFilter {
                connection.refresh()
            }
            RssChannelRepository.instance.clearChannels()
            pushRegistrationHandler.clearUserId(pushSync.context)
            callback.onRefresh()
        } catch (coded: CodedException) {
            callback.setSubtitle(ErrorMessageFormatter.formatErrorForOutput(pushSync.context, coded))
        } catch (error: Exception) {
            // only expected errors are shown to the user, everything else is rethrown
            if (!ErrorFilter.isExpected(error)) {
                throw error
            }
            callback.setSubtitle(ErrorMessageFormatter.formatErrorForOutput(pushSync.context, error))
        }
        // Sent after success or after a shown error, but not when an exception is rethrown.
        LocalBroadcastManager.getInstance(pushSync.context).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }
}
