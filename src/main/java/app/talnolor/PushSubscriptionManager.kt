package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.data.PushEvent
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Brings the push subscriptions up to date with the subscription server after a push message:
 * [refresh] renews the device's registration, [subscribeInBackground] reads one subscription
 * again and stores the events the server pushed for it (the push center's messages). Each reports through its [ScreenCallbacks]: onStart, then onRefresh when done or
 * setSubtitle with the error text.
 */
class PushSubscriptionManager(context: Context) {

    private val context: Context = context.applicationContext

    fun refresh(callbacks: ScreenCallbacks, force: Boolean) {
        run(callbacks) { PushRegistrationHandler.getInstance().updateServerRegistration(context, force) }
    }

    /**
     * Reads the subscription [sid] ("+" marks a channel subscription) from the server; the events of
     * its history that the abo stored under it does not hold yet are stored as its messages.
     */
    fun subscribeInBackground(sid: String, callbacks: ScreenCallbacks) {
        run(callbacks) {
            val request = HCIServiceRequest_SubscrDetails()
            request.userId = PushRegistrationHandler.getInstance().getUserId(context)
            request.subscrId = sid.removePrefix("+").toInt()
            val result = AboRepository.send(context, request, HCIServiceMethod.SUBSCR_DETAILS) as HCIServiceResult_SubscrDetails
            val id = request.subscrId.toString()
            val repository = ConnectionFilter.getInstance().repository
            val history = result.details?.eventHistory
            if (history != null && repository.hasAbo(id)) {
                val known = repository.getEventsByAboId(id)
                val events = history.eventL.map {
                    PushEvent(id, CoroutineUtils.parseDate(it.date)!!.withTime(CoroutineUtils.parseTime(it.time)), it.text)
                }.filter { event -> known.none { it.message == event.message && it.received == event.received } }
                if (events.isNotEmpty()) repository.insertPushEvents(events)
            }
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
