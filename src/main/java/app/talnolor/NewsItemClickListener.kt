package app.talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.launch

/**
 * A tap on an item of a news channel: the item counts as read from now on, and its link opens.
 */
class NewsItemClickListener(private val screen: Fragment) : (RssItem) -> Unit {

    override fun invoke(item: RssItem) {
        if (item.isUnread) {
            // Read at least as late as it was published, so an item dated ahead is read too.
            val readDate = maxOf(System.currentTimeMillis(), item.publishDate)
            screen.lifecycleScope.launch {
                RssChannelRepository.instance.dao.updateReadDate(item.id, readDate)
            }
        }
        screen.context?.let { AppUtils.viewUrl(it, item.link) }
    }
}
