package app.talnolor

import androidx.room.Embedded
import androidx.room.Relation
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem

/**
 * Room relation: an RSS channel with its items (item.channelId = channel.id).
 */
data class ChannelWithItems(
    @Embedded val channel: RssChannel,
    @Relation(parentColumn = "id", entityColumn = "channelId")
    val items: List<RssItem>
) {
    /** How many of the items are unread. */
    val unreadCount: Int
        get() = items.count { it.isUnread }
}
