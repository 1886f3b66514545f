/*
 * Checks RssChannelRepository against a local feed server started once for the class. That server
 * serves RSS files written into a temporary directory. Before each test, a fresh in-memory Room
 * database backs a new repository, the channel list is set, and two feed files are written. Each
 * test calls refreshRss, reads channels back through channelSource, and reads the result event
 * from the repository's events. Rewriting or deleting feed files between refreshes is how the
 * tests change what the server returns.
 */
package app.talnolor

import android.app.Application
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/** News: feeds from the stand-in feed server (stubs/rss/server.py) loaded, stored and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RssChannelRepositoryTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: RssDatabase
    private lateinit var repository: RssChannelRepository

    @Before
    fun setUp() {
        // A fresh in-memory database for each test, so items and read marks never carry over
        // between tests.
        db = Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build()
        repository = RssChannelRepository(db.dao())
        // RSS_CHANNELS lists channels as id|url pairs separated by commas. The urls point at the
        // server started in startServer.
        AppConfig(ConfigProperties(context)).properties.properties
            .setProperty("RSS_CHANNELS", "news|$url/news.xml,works|$url/works.xml")
        feed("news.xml", "Network news", item("n1", "Timetable change", "Mon, 14 Dec 2026 08:00:00 +0000"),
            item("n2", "New line 7", "Tue, 15 Dec 2026 09:30:00 +0000"))
        feed("works.xml", "Works", item("w1", "Track works Lindenau", "Sun, 13 Dec 2026 20:00:00 +0000"))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun refreshStoresBothChannelsWithTheirItems() = runBlocking {
        repository.refreshRss(context)

        val news = repository.channelSource.observe("news").first()!!
        assertEquals("Network news", news.channel.name)
        assertEquals(listOf("New line 7", "Timetable change"), news.items.sortedByDescending { it.publishDate }.map { it.title })
        assertEquals(2, news.unreadCount)
        val works = repository.channelSource.observe("works").first()!!
        assertEquals(listOf("Track works Lindenau"), works.items.map { it.title })
        assertTrue(lastEvent() is RssUpdateResult.RssUpdateFinished)
    }

    @Test
    fun readItemStaysReadAndVanishedItemGoesOnReload() = runBlocking {
        repository.refreshRss(context)
        val first = repository.channelSource.observe("news").first()!!.items.first { it.title == "Timetable change" }
        // An item counts as read once it has a read date, here set to its own publish date.
        repository.updateItems(first.copy(readDate = first.publishDate))
        // The feed is rewritten without the second item, so the next refresh no longer finds it.
        feed("news.xml", "Network news", item("n1", "Timetable change", "Mon, 14 Dec 2026 08:00:00 +0000"))

        repository.refreshRss(context)

        val news = repository.channelSource.observe("news").first()!!
        // The missing item is gone after the reload, and the remaining one keeps its read mark, so
        // the unread count is 0.
        assertEquals(listOf("Timetable change"), news.items.map { it.title })
        assertEquals(0, news.unreadCount)
    }

    @Test
    fun feedThatFailsLeavesTheOthersAndAllFailingIsAnError() = runBlocking {
        // Without its file, the works feed fails on the next refresh while the news feed still
        // loads.
        File(dir, "works.xml").delete()
        repository.refreshRss(context)
        val partial = lastEvent() as RssUpdateResult.RssUpdateFinished
        // When one feed fails, the refresh still finishes, and its data holds only the channels
        // that loaded.
        assertEquals(listOf("news"), partial.data.map { it.channel.id })

        File(dir, "news.xml").delete()
        repository.refreshRss(context)
        // Once every feed fails, the result is an error that names the news channel.
        val error = lastEvent() as RssUpdateResult.RssUpdateError
        assertEquals("news", error.channelId)
    }

    /** The last refresh result, once the main looper has delivered it. */
    private fun lastEvent(): RssUpdateResult {
        // The event is posted to the main looper, so it is idle first and only then read.
        idle()
        return repository.events.value!!.peek()
    }

    private fun item(guid: String, title: String, date: String) =
        "<item><guid>$guid</guid><title>$title</title><link>http://example.invalid/$guid</link><pubDate>$date</pubDate></item>"

    private fun feed(name: String, title: String, vararg items: String) = File(dir, name).writeText(
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>$title</title>" +
            "<link>http://example.invalid/</link><description>$title of the network</description>${items.joinToString("")}</channel></rss>")

    companion object {
        // Shared by every test in the class: the server serves this directory, and feed() writes
        // into it.
        private val dir: File = Files.createTempDirectory("feeds").toFile()
        private lateinit var server: Process
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // startStub returns the server process and the address that RSS_CHANNELS builds its
            // urls from.
            val (process, address) = startStub("rss/server.py", "--dir", dir.path)
            server = process
            url = address
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopStub()
    }
}
