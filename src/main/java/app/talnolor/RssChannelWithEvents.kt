/*
 * Room result type that pairs an embedded channel-with-items record with every RssEvent whose
 * channelId matches the embedded id column; the remaining members give value semantics over those
 * two fields.
 */
package app.talnolor

import androidx.room.Embedded
import androidx.room.Relation
import de.talnolor.data.rss.RssEvent

class RssChannelWithEvents(
    @Embedded val channelWithItems : ChannelWithItems,

    @Relation(
        parentColumn = "id",
        entityColumn = "channelId"
    )
    val events: List<RssEvent>

) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("RssChannelWithEvents")
        sb.append("(channelWithItems=").append(channelWithItems)
        sb.append(", events=").append(events)
        sb.append(')')
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is RssChannelWithEvents -> false
        channelWithItems != other.channelWithItems -> false
        events != other.events -> false
        else -> true
    }

    /**
     * Combines both field hashes with the usual factor of 31, covering the same fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = channelWithItems.hashCode()
        result = 31 * result + events.hashCode()
        return result
    }
}
