package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Brings the push subscriptions up to date with the subscription server after a push message:
 * [refresh] renews the device's registration, [subscribeInBackground] reads one subscription
 * again. Each reports through its [ScreenCallbacks]: onStart, then onRefresh when done or
 * setSubtitle with the error text.
 */
class PushSubscriptionManager(context: Context) {

    private val context: Context = context.applicationContext

    fun refresh(callbacks: ScreenCallbacks, force: Boolean) {
        run(callbacks) { PushRegistrationHandler.getInstance().updateServerRegistration(context, force) }
    }

    /** Reads the subscription [sid] ("+" marks a channel subscription) from the server. */
    fun subscribeInBackground(sid: String, callbacks: ScreenCallbacks) {
        run(callbacks) {
            val request = HCIServiceRequest_SubscrDetails()
            request.userId = PushRegistrationHandler.getInstance().getUserId(context)
            request.subscrId = sid.removePrefix("+").toInt()
            AboRepository.send(context, request, HCIServiceMethod.SUBSCR_DETAILS)
        }
    }

    private fun run(callbacks: ScreenCallbacks, block: suspend () -> Unit) {
        callbacks.onStart()
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                if (!ExceptionHandling.isRecoverable(e)) throw e
                callbacks.setSubtitle(ErrorMessageFormatter.formatErrorForOutput(context, e))
                return@launch
            }
            callbacks.onRefresh()
        }
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
