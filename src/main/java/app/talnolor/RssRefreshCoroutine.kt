/*
 * Suspending extension passing context to refreshRss; a matching repository member takes
 * precedence.
 */
package app.talnolor

import android.content.Context

private suspend fun RssChannelRepository.refreshRss(context: Context) {
    refreshRss(context)
}
