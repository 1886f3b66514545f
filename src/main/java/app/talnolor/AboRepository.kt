package app.talnolor

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.talnolor.common.R
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete
import de.talnolor.hci.model.HCIServiceRequest_SubscrStatus
import de.talnolor.hci.model.HCIServiceResult
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate
import de.talnolor.hci.model.HCISubscrChannelType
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
