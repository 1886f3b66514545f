package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.data.PushEvent
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails
import de.talnolor.hci.model.HCISubscrEventHistory
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Brings the push subscriptions up to date with the subscription server after a push message (the push sync):
 * [refresh] renews the device's registration and syncs the subscriptions with the server's ([PushSyncAboUpdate]:
 * stored abos the server no longer holds are dropped, the others take its pause, news channels it no longer holds
 * are unsubscribed, the events it holds are stored), [subscribeInBackground] reads one subscription
 * again and stores the events the server pushed for it (the push center's messages). Each reports through its [ScreenCallbacks]: onStart, then onRefresh when done or
 * setSubtitle with the error text.
 */
class PushSubscriptionManager(context: Context) {

    val context: Context = context.applicationContext

    fun refresh(callbacks: ScreenCallbacks, force: Boolean) {
        run(callbacks) {
            PushRegistrationHandler.getInstance().updateServerRegistration(context, force)
            PushSyncAboUpdate(this).run()
        }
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
            result.details?.eventHistory?.let { storeEvents(request.subscrId.toString(), it) }
        }
    }

    /** Stores the events of [history] that the abo stored under [id] does not hold yet as its messages. */
    private suspend fun storeEvents(id: String, history: HCISubscrEventHistory) {
        val repository = PushStore.getInstance().repository
        if (repository.hasAbo(id)) {
            val known = repository.getEventsByAboId(id)
            val events = history.eventL.map {
                PushEvent(id, HciUtils.parseDate(it.date)!!.withTime(HciUtils.parseTime(it.time)), it.text)
            }.filter { event -> known.none { it.message == event.message && it.received == event.received } }
            if (events.isNotEmpty()) repository.insertPushEvents(events)
        }
    }

    /** Drops the stored abos that the server no longer holds ([favoriteLists]); the others take the server's pause. */
    suspend fun storePushAbos(favoriteLists: List<String>, pushAbos: List<MonitorSubscription>) {
        removeInvalidLocalAbos(favoriteLists)
        val filter = PushStore.getInstance()
        for (abo in pushAbos) {
            filter.setPauseLimit(abo.id, abo.pauseLimit)
        }
    }

    /** Unsubscribes the news channels whose push subscription the server no longer holds. */
    suspend fun storeRssAbos(favoriteLists: List<String>, rssAbos: List<String>) {
        val repository = RssChannelRepository.instance
        for (channel in repository.dao.getPushChannelsSuspend()) {
            if (channel.channel.pushId !in rssAbos || channel.channel.pushId !in favoriteLists) {
                repository.storeSubscription(channel.channel.id, "")
            }
        }
    }

    /** Stores the events that the server holds for [pushAbos] ([stringTable]: their event histories by id). */
    suspend fun storeDetails(pushAbos: List<MonitorSubscription>, stringTable: Map<String, HCISubscrEventHistory>) {
        for (abo in pushAbos) {
            stringTable[abo.id]?.let { storeEvents(abo.id, it) }
        }
    }

    /** Deletes every stored abo whose id is not among [keepIds]. */
    suspend fun removeInvalidLocalAbos(keepIds: List<String>) = withContext(Dispatchers.IO) {
        val store = PushStore.getInstance().repository
        for (it in store.getAllAboIds()) {
            if (it != null && !keepIds.contains(it)) {
                store.delete(it)
            }
        }
    }

    /** Runs [block] in [scope], reporting to [callbacks]: onStart, then onRefresh when done or setSubtitle with a recoverable error's text. */
    fun run(callbacks: ScreenCallbacks, scope: CoroutineScope = Companion.scope, block: suspend () -> Unit): Job {
        callbacks.onStart()
        return scope.launch {
            try {
                block()
            } catch (e: Exception) {
                if (!ExceptionHandling.isRecoverable(e)) throw e
                withContext(Dispatchers.Main) { callbacks.setSubtitle(ErrorMessageFormatter.formatErrorForOutput(context, e)) }
                return@launch
            }
            withContext(Dispatchers.Main) { callbacks.onRefresh() }
        }
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
