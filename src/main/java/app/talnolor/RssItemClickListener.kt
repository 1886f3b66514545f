package app.talnolor

import android.text.TextUtils
import androidx.core.os.bundleOf
import de.talnolor.app.MainConfig
import de.talnolor.data.rss.RssItem
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.RssItemAdapter
import de.talnolor.utils.AppUtils

/**
 * A tap on an item of a home screen RSS module: the item's link opens directly when
 * HOME_MODULE_RSS_OPEN_LINKS_DIRECTLY is set, otherwise the item's channel is shown on the
 * [navigation].
 */
class RssItemClickListener(val rssView: HomeModuleRssView, val navigation: ViewNavigation) : RssItemAdapter.RssAdapterListener {

    fun onItemClicked(item: RssItem) {
        rssView.trackPressed()
        if (MainConfig.instance.getBoolean("HOME_MODULE_RSS_OPEN_LINKS_DIRECTLY", false) && !TextUtils.isEmpty(item.link)) {
            AppUtils.viewUrl(rssView.context, item.link)
        } else {
            val channelScreen = NewsFeedScreen().apply { arguments = bundleOf("NewsFeedScreen.EXTRA_CHANNEL_ID" to rssView.channelId) }
            navigation.showScreen(channelScreen, 7)
        }
    }
}
