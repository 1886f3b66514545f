/*
 * Records a subscription-added or subscription-deleted tracking event, then syncs the given RSS
 * channel and returns the sync result.
 */
package app.talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug

suspend fun subscribeToRssCoroutine(subscribe: Boolean, channel: RssChannel, ctx: Context): Any? {
    Webbug.trackEvent(if (subscribe) "subscription-added" else "subscription-deleted", Webbug.Param("type", "newsalarm"))

    return RssSyncHelper.defaultInstance.syncRssChannel(ctx, channel, true)
}
