/*
 * Routes Firebase push events: each incoming message's data map goes to a new PushMessageHandler,
 * and each refreshed token is stored through the PushRegistrationHandler singleton.
 */
package de.talnolor.notification.messaging

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.talnolor.notification.registration.PushRegistrationHandler

/** Push delivery: hands Firebase's messages to [PushMessageHandler] and a new token to [PushRegistrationHandler]. */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Both outcomes are ignored, so nothing here retries a message the handler failed on.
        PushMessageHandler(applicationContext, object : PushMessageProcessingListener {
            override fun onSuccess() {}

            override fun onError() {}
        }).onMessage(message.data)
    }

    override fun onNewToken(token: String) {
        PushRegistrationHandler.getInstance().setRegistrationId(applicationContext, token)
    }
}
