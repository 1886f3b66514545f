package de.talnolor.notification.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.talnolor.AboPauseRequest
import app.talnolor.AppDispatchers
import app.talnolor.NotifySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The "pause today" action of a push notification (PushMessageHandler addresses this receiver by
 * its class name): pauses the notification's subscription (its sid) for today at the subscription
 * server and, once the server has taken it, removes the notification.
 */
class PushNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY") return
        val sid = intent.getStringExtra(NotifySettings.INTENT_EXTRA_SID) ?: return
        val notificationId = intent.getIntExtra("notification_id", 0)
        val appContext = context.applicationContext
        val pending = goAsync()
        CoroutineScope(AppDispatchers.IO).launch {
            try {
                val result = AboPauseRequest(appContext).doPause(sid, true, true)
                if (result is AboPauseRequest.PushPauseResult.PushPauseSuccess) {
                    (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
                }
            } finally {
                pending?.finish()
            }
        }
    }
}
