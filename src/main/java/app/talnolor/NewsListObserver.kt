package app.talnolor

import androidx.lifecycle.Observer

/** Hands each new channel list to the list's adapter. */
class NewsListObserver(private val adapter: NewsFeedAdapter) : Observer<List<RssChannelWithUnreadCount>> {
    override fun onChanged(value: List<RssChannelWithUnreadCount>) {
        adapter.submitList(value)
    }
}
