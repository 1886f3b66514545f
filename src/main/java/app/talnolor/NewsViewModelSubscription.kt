package app.talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel

/**
 * Subscribes [channel] for push messages ([subscribe]) or unsubscribes it; null when that worked,
 * otherwise the message for the user.
 */
suspend fun NewsViewModel.updatePushSubscription(subscribe: Boolean, channel: RssChannel, context: Context): String? =
    subscribeToRssCoroutine(subscribe, channel, context) as String?
