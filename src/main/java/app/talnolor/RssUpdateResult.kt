/*
 * Models an RSS update outcome: finished with channel data, an error, or nothing to report.
 */
package app.talnolor

internal sealed class RssUpdateResult {
    data class RssUpdateFinished(val data: List<ChannelWithItems>) : RssUpdateResult()
    data class RssUpdateError(
        val message: CharSequence,
        val channelId: String? = null,
        val abort: Boolean = true
    ) : RssUpdateResult()
    object RssUpdateNone : RssUpdateResult()
}
