package app.talnolor

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserDelete
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Withdraws the push user agreement (settings' push switch turned off): deletes the user with its
 * subscriptions at the subscription server, drops the stored subscriptions, the news channels'
 * push subscriptions and the user id, then clears the agreement. Runs while [owner] lives.
 */
class PushRemovalWorker(private val context: Context, private val owner: LifecycleOwner) {

    /** Told when the removal has ended: [error] is null when it worked, else the message for the user. */
    fun interface Callback {
        fun onRemovalFinished(error: CharSequence?)
    }

    private var job: Job? = null

    fun removePushAgreement(callback: Callback) {
        val appContext = context.applicationContext
        job = owner.lifecycleScope.launch {
            val error = try {
                withContext(Dispatchers.IO) { remove(appContext) }
                null
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                ErrorMessageFormatter.formatErrorForOutput(appContext, e)
            }
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
            callback.onRemovalFinished(error)
        }
    }

    /** Stops a removal still running; what is done stays done and the agreement stays. */
    fun cancel() {
        job?.cancel()
    }

    private suspend fun remove(context: Context) {
        val registration = PushRegistrationHandler.getInstance()
        val userId = registration.getUserId(context)
        if (!TextUtils.isEmpty(userId) && registration.isRegisteredOnServer(context)) {
            val request = HCIServiceRequest_SubscrUserDelete()
            request.userId = userId
            AboRepository.send(context, request, HCIServiceMethod.SUBSCR_USER_DELETE)
        }
        PushStore.instance.storage.clearAllAbos()
        RssChannelRepository.instance.clearChannels()
        registration.clearUserId(context)
        PushPreferences.putBoolean(context, "user_agreement", false)
    }
}
