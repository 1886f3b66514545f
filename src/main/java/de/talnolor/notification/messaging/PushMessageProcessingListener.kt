package de.talnolor.notification.messaging

/** Told by [PushMessageHandler] whether a received push message was handled. */
interface PushMessageProcessingListener {
    fun onSuccess()

    fun onError()
}
