package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate
import de.talnolor.hci.model.HCISubscrChannel
import de.talnolor.hci.model.HCISubscrChannelType
import de.talnolor.notification.registration.PushRegistrationHandler

/**
 * Registers the device at the subscription server as a user whose one channel is this device's
 * messaging token (SubscrUserCreate; SubscrUserUpdate once a user id is stored).
 */
open class DefaultPushRegistrationHandler : PushRegistrationHandler() {

    override fun getPushToken(context: Context): String = getRegistrationId(context)

    override suspend fun registerOnServer(context: Context, pushToken: String, messagingToken: String, forceRegistration: Boolean): Boolean {
        val userId = getUserId(context)
        // Already registered with this token: nothing to send unless forced.
        if (!forceRegistration && userId.isNotEmpty() && isRegisteredOnServer(context) && pushToken == messagingToken) {
            return true
        }
        val channels = channelsFor(messagingToken)
        val newUserId = if (userId.isEmpty()) {
            val request = HCIServiceRequest_SubscrUserCreate()
            request.channels = channels
            (AboRepository.send(context, request, HCIServiceMethod.SUBSCR_USER_CREATE) as HCIServiceResult_SubscrUserCreate).userId
        } else {
            val request = HCIServiceRequest_SubscrUserUpdate()
            request.userId = userId
            request.channels = channels
            AboRepository.send(context, request, HCIServiceMethod.SUBSCR_USER_UPDATE)
            userId
        }
        if (newUserId.isNullOrEmpty()) return false
        PushPreferences.putString(context, KEY_USER_ID, newUserId)
        return true
    }

    /** The channels sent with the user: this device's token. */
    protected open fun channelsFor(messagingToken: String): MutableList<HCISubscrChannel> {
        val channel = HCISubscrChannel()
        channel.type = HCISubscrChannelType.ANDROID
        channel.address = messagingToken
        channel.active = true
        return mutableListOf(channel)
    }

    companion object {
        const val KEY_USER_ID = "dm_user_id"
    }
}
