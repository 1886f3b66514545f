package app.talnolor

import android.content.Context
import de.talnolor.home.view.HomeModuleRssView
import java.io.Serializable

/**
 * The RSS modules of the home screen: RSS_n (a module of its own or a tab of RSS_TABS) shows the
 * n-th channel of RSS_CHANNELS.
 */
object RssTabArgs {

    /** Channel [channelId] of RSS_n; [title] is 0 when fewer channels are configured. */
    class RssIndex(@JvmField val index: Int, @JvmField val channelId: String?, @JvmField val title: Int) : Serializable

    @JvmStatic
    fun getRssIndex(index: Int, context: Context): RssIndex {
        val channel = RssChannelRepository.instance.configuredChannels().getOrNull(index)
        return RssIndex(index, channel?.first, if (channel != null) de.talnolor.spf.R.string.haf_home_module_rss else 0)
    }

    /**
     * The module view of [rssIndex]'s channel; with [autoRefresh] it loads the channels itself when
     * the home screen's refresh finds it stale, otherwise its host loads them.
     */
    @JvmStatic
    fun createRssView(context: Context, navigation: ViewNavigation?, rssIndex: RssIndex, autoRefresh: Boolean): HomeModuleRssView =
        HomeModuleRssView(context).also {
            it.channelId = rssIndex.channelId ?: ""
            it.captionResId = rssIndex.title
            it.autoRefresh = autoRefresh
            it.updateCaption(null)
            if (navigation != null) {
                it.adapter?.listener = RssItemClickListener(it, navigation)
            }
        }
}
