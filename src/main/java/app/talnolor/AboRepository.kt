package app.talnolor

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch
import de.talnolor.hci.model.HCIServiceRequest_SubscrStatus
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate
import de.talnolor.hci.model.HCIServiceResult
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch
import de.talnolor.hci.model.HCISubscrChannelType
import de.talnolor.hci.model.HCISubscrCon
import de.talnolor.hci.model.HCISubscrDays
import de.talnolor.hci.model.HCISubscrEventHistory
import de.talnolor.hci.model.HCISubscrIntvl
import de.talnolor.hci.model.HCISubscrJourney
import de.talnolor.hci.model.HCISubscrMonitorFlags
import de.talnolor.hci.model.HCISubscrRSS
import de.talnolor.hci.model.HCISubscrStatus
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.AppUtils

/**
 * The push subscriptions of the app at the subscription server (the HCI service, methods Subscr*,
 * SubscrUser*, SubscrChannel*) and the permission request of the news screens.
 */
object AboRepository {

    /**
     * Asks for the notification permission through [launcher] while [owner] lives; the answer
     * arrives in the screen's permission callback. Where the permission is already granted the
     * launcher answers at once without a dialog.
     */
    @JvmStatic
    fun requestNotificationPermission(context: Context, owner: LifecycleOwner, launcher: ActivityResultLauncher<Array<String>>) {
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        launcher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    @JvmStatic
    fun requestPermissions(context: Context, owner: LifecycleOwner, launcher: ActivityResultLauncher<Array<String>>) {
        requestNotificationPermission(context, owner, launcher)
    }

    /**
     * Subscribes the user to the RSS feed at [url] and answers the subscription's tag (its id at
     * the server). A news channel ([isPushChannel]) is pushed to the device.
     */
    @JvmStatic
    suspend fun registerRssFeed(context: Context, url: String, isPushChannel: Boolean): String {
        val request = HCIServiceRequest_SubscrCreate()
        request.userId = PushRegistrationHandler.getInstance().getUserId(context)
        request.rssSubscr = HCISubscrRSS()
        request.tagL = mutableListOf(url)
        request.name = if (isPushChannel) "newsalarm" else url
        val result = send(context, request, HCIServiceMethod.SUBSCR_CREATE) as HCIServiceResult_SubscrCreate
        return result.subscrId.toString()
    }

    /**
     * Hands back the push subscription [pushId] (the tag stored for a subscribed channel) of
     * [userId]: the server drops it, and the caller stores the channel as unsubscribed.
     */
    @JvmStatic
    suspend fun registerPushChannel(context: Context, userId: String, pushId: String) {
        val request = HCIServiceRequest_SubscrDelete()
        request.userId = userId
        request.subscrId = pushId.toIntOrNull() ?: throw CodedException(-2, "unknown subscription $pushId")
        send(context, request, HCIServiceMethod.SUBSCR_DELETE)
    }

    /**
     * Pauses the subscription [pushId] of [userId] for today ([pause]; the server's status
     * SNOOZED_TODAY) or takes the pause back (ACTIVE). [showAllDates] is not sent: the status
     * request has no field for it.
     */
    @JvmStatic
    suspend fun pause(context: Context, userId: String, pushId: String, pause: Boolean, showAllDates: Boolean) {
        val request = HCIServiceRequest_SubscrStatus()
        request.userId = userId
        request.subscrId = pushId.toIntOrNull() ?: throw CodedException(-2, "unknown subscription $pushId")
        request.status = if (pause) HCISubscrStatus.SNOOZED_TODAY else HCISubscrStatus.ACTIVE
        send(context, request, HCIServiceMethod.SUBSCR_STATUS)
    }

    /** The abos that [getPushAbos] read from the server. */
    class PushAbos(val pushAbos: List<MonitorSubscription>)

    /**
     * Reads the subscriptions [ids] of [userId] from the server (SubscrDetails): each abo stored under
     * one of the ids, with the pause the server holds for it (its service days' pauseEnd).
     */
    @JvmStatic
    suspend fun getPushAbos(context: Context, userId: String, ids: List<String>): PushAbos {
        val abos = ids.mapNotNull { id ->
            val request = HCIServiceRequest_SubscrDetails()
            request.userId = userId
            request.subscrId = id.toIntOrNull() ?: throw CodedException(-2, "unknown subscription $id")
            val details = (send(context, request, HCIServiceMethod.SUBSCR_DETAILS) as HCIServiceResult_SubscrDetails).details
            val days = details?.conSubscr?.serviceDays ?: details?.jnySubscr?.serviceDays ?: details?.intvlSubscr?.serviceDays
            (PushStore.getInstance().repository.findAboById(id)?.createCopy() as MonitorSubscription?)?.also {
                it.pauseLimit = days?.pauseEnd?.let(HciUtils::parseDate)
            }
        }
        return PushAbos(abos)
    }

    /** The ids of the subscriptions that the server holds for this device's user (SubscrSearch). */
    @JvmStatic
    suspend fun fetchAbos(context: Context): List<String> {
        val request = HCIServiceRequest_SubscrSearch()
        request.userId = PushRegistrationHandler.getInstance().getUserId(context)
        request.onlySubIds = true
        val result = send(context, request, HCIServiceMethod.SUBSCR_SEARCH) as HCIServiceResult_SubscrSearch
        return result.idSubscrL.mapNotNull { it.subscrId?.toString() }
    }

    /**
     * What the server holds of the subscriptions [ids] of [userId]: the push abos stored here under those ids (with
     * the server's pause), the ids of the news (RSS) subscriptions, and the event history of each, by id.
     */
    class PushAboDetails(val pushAbos: List<MonitorSubscription>, val rssAbos: List<String>, val stringTable: Map<String, HCISubscrEventHistory>?)

    /** Reads the details of the subscriptions [ids] of [userId] from the server (SubscrDetails). */
    @JvmStatic
    suspend fun updatePushAbos(context: Context, userId: String, ids: List<String>): PushAboDetails {
        val pushAbos = ArrayList<MonitorSubscription>()
        val rssAbos = ArrayList<String>()
        val histories = HashMap<String, HCISubscrEventHistory>()
        for (id in ids) {
            val request = HCIServiceRequest_SubscrDetails()
            request.userId = userId
            request.subscrId = id.toIntOrNull() ?: continue
            val details = (send(context, request, HCIServiceMethod.SUBSCR_DETAILS) as HCIServiceResult_SubscrDetails).details ?: continue
            val days = details.conSubscr?.serviceDays ?: details.jnySubscr?.serviceDays ?: details.intvlSubscr?.serviceDays
            details.eventHistory?.let { histories[id] = it }
            if (details.conSubscr == null && details.jnySubscr == null && details.intvlSubscr == null) {
                rssAbos.add(id)
                continue
            }
            (PushStore.getInstance().repository.findAboById(id)?.createCopy() as MonitorSubscription?)?.let {
                it.pauseLimit = days?.pauseEnd?.let(HciUtils::parseDate)
                pushAbos.add(it)
            }
        }
        return PushAboDetails(pushAbos, rssAbos, histories.takeIf { it.isNotEmpty() })
    }

    /**
     * Subscribes [abo] (a connection, journey or interval abo) at the server for the user of this
     * device and answers the subscription's id there; an abo the server already has ([update]) is
     * changed in place and keeps its id.
     */
    @JvmStatic
    suspend fun subscribe(context: Context, abo: MonitorSubscription, update: Boolean): String {
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        if (update) {
            val request = HCIServiceRequest_SubscrUpdate()
            request.userId = userId
            request.subscrId = abo.id.toIntOrNull() ?: throw CodedException(-2, "unknown subscription ${abo.id}")
            request.name = abo.name
            when (abo) {
                is ConnectionPushAbo -> request.conSubscr = connectionSubscr(abo)
                is JourneyPushAbo -> request.jnySubscr = journeySubscr(abo)
                is IntervalPushAbo -> request.intvlSubscr = intervalSubscr(context, abo)
            }
            send(context, request, HCIServiceMethod.SUBSCR_UPDATE)
            return abo.id
        }
        val request = HCIServiceRequest_SubscrCreate()
        request.userId = userId
        request.name = abo.name
        when (abo) {
            is ConnectionPushAbo -> request.conSubscr = connectionSubscr(abo)
            is JourneyPushAbo -> request.jnySubscr = journeySubscr(abo)
            is IntervalPushAbo -> request.intvlSubscr = intervalSubscr(context, abo)
            else -> throw CodedException(-2, "no subscription for ${abo.javaClass.simpleName}")
        }
        val result = send(context, request, HCIServiceMethod.SUBSCR_CREATE) as HCIServiceResult_SubscrCreate
        return result.subscrId.toString()
    }

    /**
     * Subscribes [abo] at the server ([subscribe]) and stores it in the push database under the
     * server's id.
     */
    @JvmStatic
    suspend fun save(context: Context, abo: MonitorSubscription, update: Boolean) {
        abo.id = subscribe(context, abo, update)
        abo.isSubscribed = true
        PushStore.getInstance().repository.storeAbo(abo)
    }

    /** Drops the subscription [aboId] of this device's user at the server. */
    @JvmStatic
    suspend fun unsubscribe(context: Context, aboId: String) {
        registerPushChannel(context, PushRegistrationHandler.getInstance().getUserId(context), aboId)
    }

    private fun monitorFlags(abo: MonitorSubscription): List<HCISubscrMonitorFlags> =
        SubscriptionRequestBuilder.createMonitorFlags(abo)?.filterIsInstance<HCISubscrMonitorFlags>() ?: emptyList()

    /**
     * The days of a subscription, as the interval abos' request has them: from today on the chosen
     * weekdays when it repeats, else only on [day].
     */
    private fun serviceDays(abo: MonitorSubscription, day: CalendarDate?): HCISubscrDays {
        val days = HCISubscrDays()
        if (abo.isRepetitionSet()) {
            days.beginDate = HciUtils.toHciDate(CalendarDate())
            days.selectedWeekdays = abo.selectedWeekdays.joinToString("") { if (it) "1" else "0" }
        } else {
            days.beginDate = HciUtils.toHciDate(day ?: CalendarDate())
            days.endDate = days.beginDate
        }
        abo.pauseLimit?.let { days.pauseEnd = HciUtils.toHciDate(it) }
        return days
    }

    private fun connectionSubscr(abo: ConnectionPushAbo) = HCISubscrCon().apply {
        ctxRecon = abo.connection.reconstructionKey
        hysteresis = SubscriptionRequestBuilder.createHysteresisCon(abo)
        serviceDays = serviceDays(abo, abo.connection.date)
        monitorFlags = monitorFlags(abo)
    }

    private fun journeySubscr(abo: JourneyPushAbo) = HCISubscrJourney().apply {
        jid = abo.journey.handle?.data
        hysteresis = SubscriptionRequestBuilder.createHysteresisCon(abo)
        serviceDays = serviceDays(abo, abo.journeyDepartureTime)
        monitorFlags = monitorFlags(abo)
    }

    private fun intervalSubscr(context: Context, abo: IntervalPushAbo): HCISubscrIntvl {
        val builder = SubscriptionRequestBuilder(AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3), HciClientInfo.authentication(),
            HciClientInfo.configuration(), HciClientInfo.client(context), emptyMap())
        return builder.createInterval(abo, ArrayList(monitorFlags(abo)))
    }

    /** Adds this device ([address], its messaging token) as a channel of [userId]. */
    @JvmStatic
    suspend fun createChannel(context: Context, userId: String, address: String) {
        val request = HCIServiceRequest_SubscrChannelCreate()
        request.userId = userId
        request.type = HCISubscrChannelType.ANDROID
        request.address = address
        request.active = true
        send(context, request, HCIServiceMethod.SUBSCR_CHANNEL_CREATE)
    }

    /** Deletes the push channel [channelId] of [userId] at the server; true once the server has done so. */
    @JvmStatic
    suspend fun deletePushChannel(context: Context, userId: String, channelId: String): Boolean {
        val request = HCIServiceRequest_SubscrChannelDelete()
        request.userId = userId
        request.channelId = channelId
        send(context, request, HCIServiceMethod.SUBSCR_CHANNEL_DELETE)
        return true
    }

    /**
     * Sends one service request to the subscription server and answers its result; a frame with
     * an error becomes a [CodedException] carrying the server's text.
     */
    @JvmStatic
    suspend fun send(context: Context, request: HCIServiceRequest, method: HCIServiceMethod): HCIServiceResult {
        val builder = HciRequestBuilder(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(),
            HciClientInfo.configuration(),
            HciClientInfo.client(context)
        )
        val result = HciClient(context).execute(builder.createServiceRequest(request, method))
        val frame = result.svcResL.firstOrNull() ?: throw CodedException(-2, "Empty result")
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw CodedException(-2, frame.errTxt ?: frame.err.toString())
        }
        return frame.res ?: throw CodedException(-2, "missing result")
    }
}
