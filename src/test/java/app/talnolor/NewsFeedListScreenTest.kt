/*
 * Runs the news screens against a local Python feed server that serves files from a temp
 * directory. The companion starts that server once for the class and shares dir and url with every
 * test. setUp installs a fresh in-memory repository and a new config whose RSS_CHANNELS names two
 * feeds, and it writes news.xml with two items and works.xml with one. openNews shows the News
 * stack in a bare NavigationActivity, and the tests then poll the adapters until loaded data
 * arrives.
 */
package app.talnolor

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.app.menu.navigationactions.News
import app.talnolor.ViewNavigation
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.data.rss.RssDatabase
import lib.app.navigation.Navigator
import lib.app.navigation.screen.ContainerConfig
import de.talnolor.spf.R
import de.talnolor.ui.news.view.NewsFeedView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/** News: the news menu entry shows the news screen, which loads the channels from the feed stand-in (stubs/rss/server.py) into the RSS database, lists them and opens one, or says that it has none. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class NewsFeedListScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: RssDatabase

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build()
        RssChannelRepository.setInstance(RssChannelRepository(db.dao()))
        // A fresh config for each test, so properties from an earlier test do not carry over. The
        // next line reads it through AppConfig.instance.
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        // Channels are given as id|url pairs separated by commas.
        AppConfig.instance!!.properties.properties.setProperty("RSS_CHANNELS", "news|$url/news.xml,works|$url/works.xml")
        // The day argument sets the publication day, so n2 on day 15 is newer than n1 on day 14.
        File(dir, "news.xml").writeText(feed("Network news", item("n1", "Timetable change", 14), item("n2", "New line 7", 15)))
        File(dir, "works.xml").writeText(feed("Works", item("w1", "Track works Lindenau", 13)))
    }

    @After
    fun tearDown() = db.close()

    /** The news screen as the news menu entry shows it. */
    private fun openNews(): Pair<NavigationActivity, NewsFeedListScreen> {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        // Only the MAIN container is mapped, onto the content frame.
        activity.navigation = ScreenNavigation(activity, mapOf(Navigator.Container.MAIN to ContainerConfig(content)),
            emptyList(), emptyList()) { }
        activity.navigation!!.showStack(News)
        // The screen is attached after showStack returns, hence the polling.
        waitFor { activity.navigation!!.currentScreen != null }
        return activity to activity.navigation!!.currentScreen as NewsFeedListScreen
    }

    @Test
    fun screenListsTheChannelsOfTheFeedsAndOpensOne() {
        val (activity, screen) = openNews()

        val list = screen.requireView().findViewById<RecyclerView>(R.id.news_list_view)
        // both channels with their items: a channel is listed before its items are stored
        waitFor { (list.adapter as NewsFeedAdapter).currentList.takeIf { it.size == 2 && it.all { row -> row.unreadItemsCount > 0 } } }
        assertEquals(2, list.adapter!!.itemCount)
        // Giving the list a height creates its row views.
        list.layOut(1920)

        val rows = (0 until list.childCount).map { list.getChildAt(it) as NewsFeedView }
        assertEquals(listOf("Network news", "Works"), rows.map { it.findViewById<TextView>(R.id.news_feed_view_title).text.toString() })
        // All items are unread, so each channel shows its new-messages badge.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.new_channel_messages_badge).visibility })
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.new_empty_view).visibility)

        // A tap on a channel opens its items, newest first.
        rows[0].performClick()
        waitFor { activity.navigation!!.currentScreen is NewsFeedScreen }
        val items = activity.navigation!!.currentScreen!!.requireView().findViewById<RecyclerView>(R.id.news_list_view)
        waitFor { (items.adapter?.itemCount ?: 0) == 2 }
        items.layOut(1920)
        // n2, published on day 15, comes before n1 from day 14.
        assertEquals(listOf("New line 7", "Timetable change"),
            (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.news_item_title).text.toString() })
    }

    @Test
    fun withoutAReachableFeedTheScreenSaysThatItHasNoNews() {
        // the stand-in answers 404 for a feed it lacks
        AppConfig.instance!!.properties.properties.setProperty("RSS_CHANNELS", "gone|$url/gone.xml")
        val empty = openNews().second.requireView().findViewById<TextView>(R.id.new_empty_view)
        // Waits until the empty view is shown.
        waitFor { empty.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(context.getString(de.talnolor.android.R.string.haf_news_empty), empty.text.toString())
    }

    /** An activity that shows its screens through a screen navigation, as the main activity does. */
    class NavigationActivity : FragmentActivity(), ShowStackMenuAction.ViewNavigationProvider {
        /**
         * Set only after the activity is created, so getViewNavigation returns null until a test
         * assigns it.
         */
        var navigation: ScreenNavigation? = null
        override fun getViewNavigation(): ViewNavigation? = navigation
    }

    /**
     * One RSS item with a guid, title, link and pubDate, with day filling the pubDate's day.
     */
    private fun item(guid: String, title: String, day: Int) =
        "<item><guid>$guid</guid><title>$title</title><link>http://example.invalid/$guid</link><pubDate>$day Dec 2026 08:00:00 +0000</pubDate></item>"

    /**
     * Wraps the items in an RSS 2.0 channel that also uses the title as its description.
     */
    private fun feed(title: String, vararg items: String) =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>$title</title>" +
            "<link>http://example.invalid/</link><description>$title</description>${items.joinToString("")}</channel></rss>"

    companion object {
        /**
         * One temp directory per test class, shared by all tests. setUp rewrites the feed files in
         * it.
         */
        private val dir: File = Files.createTempDirectory("feeds").toFile()
        private lateinit var server: Process
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // startStub returns the server process and its base url.
            val (process, address) = startStub("rss/server.py", "--dir", dir.path)
            server = process
            url = address
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopStub()
    }
}
