/*
 * Shows the stored news channels as list rows, each with its unread count. ChannelDiff lets the
 * list adapter match old and new rows by channel id and rebind only rows whose contents changed.
 * Each row view is built once with the push tracking key and the shared push listener, and binding
 * sets the channel and a click that opens NewsFeedScreen for that channel through the navigation.
 */
package app.talnolor

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.rss.RssChannel
import de.talnolor.ui.news.view.NewsFeedView

/**
 * The rows of the news channel list: a channel with its unread count; a tap opens the channel's
 * items, its push button goes to [pushClickListener].
 */
class NewsFeedAdapter(
    private val navigation: ViewNavigation,
    private val pushClickListener: BinaryFunction<in RssChannel, in String, Unit>
) : ListAdapter<RssChannelWithUnreadCount, NewsFeedAdapter.ChannelViewHolder>(ChannelDiff()) {

    class ChannelViewHolder(val feedView: NewsFeedView) : RecyclerView.ViewHolder(feedView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        /**
         * The tracking key and the push listener do not depend on the row, so they are set once
         * per created view rather than on every bind.
         */
        val view = NewsFeedView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPushTrackingKey("newsfeed-overview-push-pressed")
            setPushClickListener(pushClickListener)
        }
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val row = getItem(position)
        holder.feedView.setChannel(row.channel, row.unreadItemsCount)
        // The click listener is replaced on every bind, so a recycled view opens the channel of
        // the row it now shows, not one it showed before.
        holder.feedView.setOnClickListener {
            val screen = NewsFeedScreen().apply { arguments = bundleOf("NewsFeedScreen.EXTRA_CHANNEL_ID" to row.channel.id) }
            navigation.showScreen(screen, 7)
        }
    }

    class ChannelDiff : DiffUtil.ItemCallback<RssChannelWithUnreadCount>() {
        /**
         * Rows are the same item when the channel id matches, so a channel whose unread count
         * changes is updated in place and not removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: RssChannelWithUnreadCount, newItem: RssChannelWithUnreadCount): Boolean =
            oldItem.channel.id == newItem.channel.id

        /**
         * Any difference that the row's equals sees, such as a new unread count, rebinds the row.
         */
        override fun areContentsTheSame(oldItem: RssChannelWithUnreadCount, newItem: RssChannelWithUnreadCount): Boolean =
            oldItem == newItem
    }
}
