/*
 * Runs the home screen's RSS modules against a feed server started once for the class, which
 * serves files from a temporary directory. Each test writes two RSS documents into that directory,
 * puts the channel list and its own settings on AppMainConfig.instance, and starts the app. It
 * then advances the main Looper or triggers a refresh and polls until the module adapters hold the
 * parsed items. startServer must have run before startHome, because the channel URLs are built
 * from url. AppMainConfig.instance outlives a test, so freshConfig replaces it after each one.
 */
package app.talnolor

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import de.talnolor.home.view.HomeModuleRssTabsView
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.main.TalnolorApp
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Home: the RSS modules show the items of the configured channels (RSS_CHANNELS), loaded from the feed stand-in, newest first; the editor hides each on its own. */
@RunWith(RobolectricTestRunner::class)
class HomeRssModuleTest {

    private fun feed(title: String, vararg items: Pair<String, Int>) = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>" +
        "<title>$title</title><link>http://example.invalid/</link><description>$title</description>" +
        items.joinToString("") { (t, day) -> "<item><guid>$t</guid><title>$t</title><pubDate>$day Dec 2026 08:00:00 +0000</pubDate></item>" } +
        "</channel></rss>"

    /** Starts the app with the feeds of the stand-in and [config]; gives the first home module. */
    private fun startHome(vararg config: Pair<String, String>): Pair<HomeScreen, View> {
        // The files are written again on every start, so each test sees the same content: news has
        // two items and works has one, the counts awaited below.
        File(dir, "news.xml").writeText(feed("Network news", "Timetable change" to 14, "New line 7" to 15))
        File(dir, "works.xml").writeText(feed("Works", "Track works Lindenau" to 13))
        val context = ApplicationProvider.getApplicationContext<Application>()
        // A fresh config is created before any property is set, so no channel or module setting
        // from an earlier test reaches this start.
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        // Channels are comma-separated "id|url" entries; in these tests RSS_0 shows the first one
        // (news) and RSS_1 the second (works).
        AppMainConfig.instance.properties.properties.setProperty("RSS_CHANNELS", "news|$url/news.xml,works|$url/works.xml")
        // The caller's pairs are applied after the defaults, so a test can replace RSS_CHANNELS
        // itself, as the failing-feed test does.
        config.forEach { (key, value) -> AppMainConfig.instance.properties.properties.setProperty(key, value) }
        val activity = startApp()
        val home = activity.talnolorViewNavigation.getCurrentScreen(true) as HomeScreen
        return home to home.adapter.views.first()
    }

    @Test
    fun rssModulesShowTheirChannelsItems() {
        val (home, first) = startHome("HOME_MODULES" to "RSS_0,RSS_1", "HOME_MODULE_RSS_REFRESH_INTERVAL" to "15")
        val module = first as HomeModuleRssView
        // The home screen's refresh runs at the next minute and finds the module's channel stale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // The adapter may not exist yet, so a missing one counts as 0 items until both news items
        // arrive.
        waitFor { (module.adapter?.itemCount ?: 0) == 2 }
        assertEquals("Network news", module.findViewById<TextView>(de.talnolor.spf.R.id.home_module_caption_text).text.toString())
        // The ViewPager2's first child is its inner RecyclerView. Robolectric runs no layout pass
        // on its own, so measuring and laying it out at 1080×300 binds the first page and lets
        // getChildAt(0) below return it.
        val pages = (module.pager as ViewPager2).getChildAt(0) as RecyclerView
        pages.measure(0, 0)
        pages.layout(0, 0, 1080, 300)
        assertEquals(listOf("New line 7", "Timetable change"), module.adapter!!.items.map { it.title })
        assertEquals("New line 7", pages.getChildAt(0).findViewById<TextView>(de.talnolor.spf.R.id.news_item_title).text.toString())
        // RSS_1 shows the second channel.
        val works = home.adapter.views[1] as HomeModuleRssView
        waitFor { (works.adapter?.itemCount ?: 0) == 1 }
        assertEquals("Works", works.findViewById<TextView>(de.talnolor.spf.R.id.home_module_caption_text).text.toString())

        // The editor's rows stand each for its channel: hiding the first (RSS_0) and saving leaves RSS_1's channel.
        val activity = home.requireActivity() as TalnolorApp
        activity.findViewById<View>(de.talnolor.spf.R.id.view_home_module_edit_home_screen).performClick()
        idle()
        val editor = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? HomeScreenEditorFragment }
        ((editor.requireView() as RecyclerView).adapter as HomeScreenEditorAdapter).onItemMove(1, 3)
        // Back with unsaved changes brings up the save dialog whose positive button is pressed
        // next.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The home list is rebuilt after saving, so this polls until only the module on channel
        // "works" is left.
        waitFor { home.adapter.views.map { (it as HomeModuleRssView).channelId } == listOf("works") }
    }

    @Test
    fun rssTabsShowATabPerChannelAndLoadOnPullToRefresh() {
        // Three modules are configured for the tabs, but RSS_CHANNELS has only two channels.
        val (home, view) = startHome("HOME_MODULES" to "RSS_TABS", "HOME_MODULE_RSS_TABS" to "RSS_0,RSS_1,RSS_2")
        val module = view as HomeModuleRssTabsView
        // RSS_2 has no channel, so no tab.
        assertEquals(listOf("TAB_0", "TAB_1"), module.tabs.map { it.tag })
        // The refresh is triggered directly, so the first tab loads without advancing the Looper.
        home.adapter.notifyRefreshInvoked()
        val firstTab = module.tabs[0].talnolorView
        // The tab's view may not be a HomeModuleRssView until it is created, hence the safe cast
        // and 0 items until then.
        waitFor { ((firstTab.view as? HomeModuleRssView)?.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("New line 7", "Timetable change"), (firstTab.view as HomeModuleRssView).adapter!!.items.map { it.title })
    }

    @Test
    fun aChannelWhoseFeedFailsShowsTheLoadError() {
        // the stand-in answers 404 for a feed it lacks
        val module = startHome("RSS_CHANNELS" to "gone|$url/gone.xml", "HOME_MODULES" to "RSS_0", "HOME_MODULE_RSS_REFRESH_INTERVAL" to "15").second as HomeModuleRssView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        val error = module.findViewById<TextView>(de.talnolor.spf.R.id.home_module_error_text)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(module.context.getString(de.talnolor.spf.R.string.haf_error_no_response), error.text.toString())
    }

    @After
    fun freshConfig() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
    }

    companion object {
        /**
         * Created once per class and shared by the feed server and every startHome call.
         */
        private val dir: File = Files.createTempDirectory("feeds").toFile()
        private lateinit var server: Process
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // startStub gives the process and the server's base address; url is used to build each
            // channel's feed URL.
            val (process, address) = startStub("rss/server.py", "--dir", dir.path)
            server = process
            url = address
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopStub()
    }
}
