package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCISubscrChannel

/**
 * Registration where the app manages the user's channels itself (config key
 * PUSH_ENABLE_CHANNEL_MANAGEMENT): the user is registered without channels, and the device's
 * token is added as a channel of its own.
 */
class ChannelPushRegistrationHandler : DefaultPushRegistrationHandler() {

    override suspend fun registerOnServer(context: Context, pushToken: String, messagingToken: String, forceRegistration: Boolean): Boolean {
        val registered = super.registerOnServer(context, pushToken, messagingToken, forceRegistration)
        if (!registered) return false
        AboRepository.createChannel(context, getUserId(context), messagingToken)
        return true
    }

    override fun channelsFor(messagingToken: String): MutableList<HCISubscrChannel> = mutableListOf()
}
