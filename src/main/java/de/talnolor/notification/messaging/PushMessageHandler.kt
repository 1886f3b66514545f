/*
 * Turns an incoming push message's data map into a system notification, then updates push
 * subscriptions and reports the outcome to the listener. onMessage rejects the message when push
 * is disabled or "appInfo" is missing, builds a notification whose tap action depends on the push
 * type, adds buttons when "sid" names a single channel, and posts it under the push's notification
 * id. It then refreshes all subscriptions, subscribes to the one channel, or reports success at
 * once; in the first two cases ActionCallback reports success when the subscription manager calls
 * back. In the shown code the listener's onError is reached only for rejected messages.
 */
package de.talnolor.notification.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.talnolor.AppLifecycle
import app.talnolor.NotifySettings
import app.talnolor.PushData
import app.talnolor.PushSubscriptionManager
import app.talnolor.RssChannelRepository
import app.talnolor.ScreenCallbacks

import de.talnolor.app.MainConfig
import de.talnolor.common.R

class PushMessageHandler(
    private val context: Context,
    private val listener: PushMessageProcessingListener,
) {

    @WorkerThread
    fun onMessage(messageData: Map<String, String>) {
        messageData.toString()
        // The lifecycle hook runs before the enabled and "appInfo" checks, so it sees every
        // message, including those rejected just below.
        AppLifecycle.onFirebaseMessageReceived(context, messageData)

        // Handle only notifications containing appInfo attribute
        if (!MainConfig.getInstance().isPushEnabled || !messageData.containsKey("appInfo")) {
            listener.onError()
            return
        }

        val pushData = PushData(messageData)
        val title = messageData["title"] ?: context.getString(R.string.haf_app_name)

        // Sound choice: "nosound" equal to "1" leaves only DEFAULT_LIGHTS; any other value, or no
        // value, combines sound, vibration and lights.
        val builder = NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel")
            .setDefaults(if ("1" == pushData.values["nosound"]) NotificationCompat.DEFAULT_LIGHTS else (NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)) // No sound
            .setContentTitle(title)
            .setContentText(pushData.values["message"])
            .setSmallIcon(R.drawable.haf_push_info_icon)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(pushData.values["message"]))

        val intent = Intent().apply {
            putExtra(NotifySettings.INTENT_EXTRA_SID, pushData.values["sid"])
            putExtra("notification_id", pushData.notificationId)
            setClassName(context, "de.talnolor.main.TalnolorApp")
            // Type 0 opens connection details only when ENABLE_PUSH_LIST_OPENS_DETAILS is set
            // (default false). Type 3 opens them unless ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW
            // is turned off (default true). Types 4 and 5 show subscription messages, and any
            // other type, say 9, opens the push center.
            this.action = when (pushData.type) {
                0 -> {
                    if (MainConfig.getInstance().getBoolean("ENABLE_PUSH_LIST_OPENS_DETAILS", false))
                        "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS"
                    else
                        "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
                }

                1 -> "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION"
                2 -> "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION"
                3 -> {
                    if (MainConfig.getInstance()
                            .getBoolean("ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", true)
                    ) "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS" else "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
                }

                4, 5 -> "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
                else -> "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER"
            }
        }

        /**
         * Opens the app when the notification itself is tapped.
         */
        val piIntent = PendingIntent.getActivity(
            context,
            pushData.notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The notification id is the request code and FLAG_UPDATE_CURRENT is set, so a later push
        // with the same id replaces this intent's extras instead of creating a second pending
        // intent.
        builder.setContentIntent(piIntent)

        val sidList = pushData.values["sid"]
        // A single channel contains only digits, optionally with a leading '+'.
        if (sidList != null && sidList.matches(Regex("\\+?\\d+"))) {
            // The "show" button reuses the same pending intent as tapping the notification body.
            builder.addAction(
                0,
                context.getString(R.string.haf_push_notification_show),
                piIntent
            )
            if (pushData.type == 3) {
                // Interval pushes (type 3) get a second button that sends a pause-for-today
                // broadcast to the push receiver, carrying the same sid and notification id as the
                // tap intent.
                builder.addAction(
                    0,
                    context.getString(R.string.haf_push_notification_pause_today),
                    PendingIntent.getBroadcast(
                        context,
                        pushData.notificationId,
                        Intent().apply {
                            putExtra(
                                NotifySettings.INTENT_EXTRA_SID,
                                pushData.values["sid"]
                            )
                            putExtra(
                                "notification_id",
                                pushData.notificationId
                            )
                            setClassName(
                                context,
                                "de.talnolor.notification.service.PushNotificationReceiver"
                            )
                            action = "de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY"
                        },
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting under the push's notification id replaces any notification still showing with
        // that id.
        notificationManager.notify(pushData.notificationId, builder.build())

        // With several channels in one push or with channel management enabled, all subscriptions are refreshed
        val sid = pushData.values["sid"]
        // Since && binds tighter than ||, enabled channel management forces a full refresh
        // whatever the sid. Otherwise a refresh needs at least two comma-separated channels:
        // "+12,34" matches, "12" does not.
        if (sid != null && sid.matches(Regex("\\+?\\d+(,\\+?\\d+)+")) || MainConfig.getInstance().getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false)) {
            PushSubscriptionManager(context).refresh(ActionCallback(pushData), true)
        } else if (sid == null || !sid.matches(Regex("\\+?\\d+"))) {
            listener.onSuccess()
        } else {
            // Reached only with a single channel such as "+12", which is subscribed in the
            // background.
            pushData.values["sid"]?.let {
                PushSubscriptionManager(context).subscribeInBackground(it, ActionCallback(pushData))
            } ?: run {
                listener.onSuccess()
            }
        }
    }

    /**
     * Callback that refreshes the UI after the message has been processed and sends a broadcast
     * so that other elements can be refreshed as well.
     */
    private inner class ActionCallback(private val pushData: PushData) : ScreenCallbacks {
        override fun onStart() {

        }

        /**
         * RSS pushes (type 1) also update the RSS channels; the UI broadcast goes out only when a
         * sid exists, but success is reported either way.
         */
        override fun onRefresh() {
            pushData.values["sid"]?.let {
                if (pushData.type == 1) {
                    RssChannelRepository.instance.update(context, null)
                }
                context.let { context ->
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(
                            Intent("de.talnolor.notification.NotificationAction.UPDATE_UI").putExtra(
                                NotifySettings.INTENT_EXTRA_SID,
                                it
                            )
                        )
                }
            }
            listener.onSuccess()
        }

        /**
         * A subtitle update is also treated as the end of processing and reports success.
         */
        override fun setSubtitle(subtitle: CharSequence) {
            listener.onSuccess()
        }

    }
}
