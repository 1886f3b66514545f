/*
 * Tests NewsViewModel against the same Python feed server. setUp installs an in-memory repository,
 * names two feeds in RSS_CHANNELS and writes them into the shared temp directory. The test sets
 * the view model up and waits until loading ends with two channels. It then marks one item read
 * through NewsItemClickListener and checks that both the unread count and the stored item flags
 * follow.
 */
package app.talnolor

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.rss.RssDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/** News list: the view model of the news screens loads the channels from the feed stand-in (stubs/rss/server.py). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class NewsListTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: RssDatabase

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build()
        RssChannelRepository.setInstance(RssChannelRepository(db.dao()))
        AppConfig(ConfigProperties(context)).properties.properties
            .setProperty("RSS_CHANNELS", "news|$url/news.xml,works|$url/works.xml")
        // The news feed has two items and works has one, which gives the expected unread counts of
        // 2 and 1.
        File(dir, "news.xml").writeText(feed("Network news", item("n1", "Timetable change", "Mon, 14 Dec 2026 08:00:00 +0000"),
            item("n2", "New line 7", "Tue, 15 Dec 2026 09:30:00 +0000")))
        File(dir, "works.xml").writeText(feed("Works", item("w1", "Track works Lindenau", "Sun, 13 Dec 2026 20:00:00 +0000")))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun listLoadsConfiguredChannelsInOrderAndATapMarksAnItemRead() {
        val holder = NewsViewModel()
        // An observer keeps items and isEmpty active, so their values stay current without a
        // lifecycle owner.
        holder.items.observeForever { }
        holder.isEmpty.observeForever { }
        // setup starts loading the configured channels.
        holder.setup(context)
        waitFor { holder.isLoading.value == false && holder.items.value?.size == 2 }

        // The channels come in the order RSS_CHANNELS names them.
        assertEquals(listOf("news" to 2, "works" to 1), holder.items.value!!.map { it.channel.id to it.unreadItemsCount })
        assertEquals(false, holder.isEmpty.value)

        // A plain Fragment is added without a container, so the listener gets a fragment attached
        // to a real activity.
        val fragment = Fragment()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(fragment, "news").commitNow()
        // first() takes the flow's current value, and the item is then picked by its title.
        val item = runBlocking { RssChannelRepository.instance.channelSource.observe("news").first()!! }.items.first { it.title == "New line 7" }
        NewsItemClickListener(fragment).invoke(item)
        // Reading one item drops news from 2 unread to 1.
        waitFor { holder.items.value?.first()?.unreadItemsCount == 1 }

        val news = runBlocking { RssChannelRepository.instance.channelSource.observe("news").first()!! }
        // Only the tapped item changes, and the other stays unread.
        assertTrue(news.items.first { it.title == "Timetable change" }.isUnread)
        assertTrue(!news.items.first { it.title == "New line 7" }.isUnread)
    }

    private fun item(guid: String, title: String, date: String) =
        "<item><guid>$guid</guid><title>$title</title><link>http://example.invalid/$guid</link><pubDate>$date</pubDate></item>"

    private fun feed(title: String, vararg items: String) =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>$title</title>" +
            "<link>http://example.invalid/</link><description>$title of the network</description>${items.joinToString("")}</channel></rss>"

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
            val (process, address) = startStub("rss/server.py", "--dir", dir.path)
            server = process
            url = address
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopStub()
    }
}
