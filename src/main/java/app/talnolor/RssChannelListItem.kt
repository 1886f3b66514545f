package app.talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/**
 * A news channel subscribed by push as a row of the push centre's list: its name, a badge while
 * it has unread items; its messages are the channel's news.
 */
class RssChannelListItem(private val context: Context, channel: ChannelWithItems) : ListItemModel<ChannelWithItems>(channel) {

    override fun getTitle(): String? = value.channel.name

    override fun getDestination(): String? = null

    override fun getNote(): String? = value.items.maxByOrNull { it.publishDate }?.title

    override fun getNoteStyle(): Int = 1

    override fun getIcon(): Drawable? = ContextCompat.getDrawable(context, R.drawable.haf_ic_rss)

    override fun getSubtitleVisibility(): Int = View.GONE

    override fun getSubtitle(): CharSequence? = null

    override fun getLabelVisibility(): Int = View.GONE

    override fun getLabel(): CharSequence? = null

    override fun isBadgeVisible(): Boolean = value.unreadCount > 0

    override fun getBadgeBackgroundResId(): Int = R.drawable.haf_ic_push_badge_unread

    override fun hasMessagesButton(): Boolean = true

    override fun hasDetailsButton(): Boolean = false

    override fun hasAlternativesButton(): Boolean = false

    override fun hasEditButton(): Boolean = false

    /** Unsubscribing the channel. */
    override fun hasDeleteButton(): Boolean = true

    override fun getContentDescription(): String = listOfNotNull(getTitle(), getNote()).joinToString(", ")

    override fun isItemSame(other: TreeRecyclerAdapter.Node): Boolean =
        other is RssChannelListItem && other.value.channel.id == value.channel.id && super.isItemSame(other)

    override fun isContentSame(other: TreeRecyclerAdapter.Node): Boolean =
        other is RssChannelListItem && other.value.unreadCount == value.unreadCount && other.getNote() == getNote()
}
