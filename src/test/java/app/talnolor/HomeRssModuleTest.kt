package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.main.TalnolorApp
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Home: the RSS module (RSS_0) shows the items of the first configured channel, loaded from the feed stand-in, newest first. */
@RunWith(RobolectricTestRunner::class)
class HomeRssModuleTest {

    @Test
    fun rssModuleShowsItsChannelsItems() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        val props = AppMainConfig.instance.properties.properties
        props.setProperty("HOME_MODULES", "RSS_0")
        props.setProperty("HOME_MODULE_RSS_REFRESH_INTERVAL", "15")
        props.setProperty("RSS_CHANNELS", "news|$url/news.xml")
        File(dir, "news.xml").writeText("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Network news</title>" +
            "<link>http://example.invalid/</link><description>news</description>" +
            "<item><guid>n1</guid><title>Timetable change</title><pubDate>14 Dec 2026 08:00:00 +0000</pubDate></item>" +
            "<item><guid>n2</guid><title>New line 7</title><pubDate>15 Dec 2026 08:00:00 +0000</pubDate></item></channel></rss>")
        shadowOf(context).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val module = (activity.talnolorViewNavigation.getCurrentScreen(true) as FavoritesStore).adapter.views.single() as HomeModuleRssView
        // The home screen's refresh runs at the next minute and finds the module's channel stale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        val end = System.currentTimeMillis() + 10000
        while ((module.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Network news", module.findViewById<TextView>(de.talnolor.spf.R.id.home_module_caption_text).text.toString())
        val pages = (module.pager as ViewPager2).getChildAt(0) as RecyclerView
        pages.measure(0, 0)
        pages.layout(0, 0, 1080, 300)
        assertEquals(listOf("New line 7", "Timetable change"), module.adapter!!.items.map { it.title })
        assertEquals("New line 7", pages.getChildAt(0).findViewById<TextView>(de.talnolor.spf.R.id.news_item_title).text.toString())
    }

    @After
    fun freshConfig() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
    }

    companion object {
        private val dir: File = Files.createTempDirectory("feeds").toFile()
        private lateinit var server: Process
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ProcessBuilder("python3", File("stubs/rss/server.py").absolutePath, "--port", "0", "--dir", dir.path)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            url = "http://" + server.inputStream.bufferedReader().readLine().removePrefix("listening on ")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.destroy()
        }
    }
}
