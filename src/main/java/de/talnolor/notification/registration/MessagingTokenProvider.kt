package de.talnolor.notification.registration

import android.content.Context
import android.os.Bundle
import app.talnolor.ValueProvider

/**
 * The messaging token that [PushRegistrationHandler.updateServerRegistration] registers at the
 * server: the one Firebase last handed to the app (PushMessagingService.onNewToken ->
 * [PushRegistrationHandler.setRegistrationId], which stores it), or "" before there is one.
 */
class MessagingTokenProvider : ValueProvider<String> {

    override val key: String
        get() = "HAF.KEY_MESSAGING_TOKEN_PROVIDER"

    override suspend fun getValue(context: Context, config: Bundle): String =
        PushRegistrationHandler.getInstance().getRegistrationId(context)
}
