/*
 * Checks the push button on a news channel row. The HCI stub's config enables push and names one
 * unreachable feed, a registration token is set, notification permission is granted, and an
 * in-memory Room database holds the channel. NewsFeedFragment is shown through a ScreenNavigation
 * inside a bare test activity. A click on the first row's alarm view must store a non-empty pushId
 * on the channel and, after relayout, show the button as selected with its matching description.
 */
package app.talnolor

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssDatabase
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import kotlinx.coroutines.runBlocking
import lib.app.navigation.Navigator
import lib.app.navigation.screen.ContainerConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The push center's news picker: a channel's push button subscribes it at the subscription stand-in (through RssChannelCallback). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NewsFeedFragmentTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pushButtonSubscribesTheChannel() {
        // The returned config becomes the app-wide instance, so the properties set below are the
        // ones the fragment reads.
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.apply {
            setProperty("ENABLE_PUSH", "1")
            // an unreachable feed: the refresh fails and keeps the stored channel
            setProperty("RSS_CHANNELS", "news|http://127.0.0.1:9/news.xml")
        }
        // The token is set before the click, so a subscription has a registration to use.
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-5")
        // Granted ahead of time, because posting notifications needs this permission on newer
        // platform levels.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Main-thread queries are allowed, so the test can use the DAO directly from its own
        // thread.
        val db = Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build()
        RssChannelRepository.setInstance(RssChannelRepository(db.dao()))
        // Stored before the screen opens, so the list has a row even though the feed itself cannot
        // be fetched.
        db.dao().insertChannel(RssChannel("news", "Network news", "http://127.0.0.1:9/news.xml", null, true, false, null, 0, 0, null, null, false, false))

        val activity = Robolectric.buildActivity(NewsFeedListScreenTest.NavigationActivity::class.java).setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        activity.navigation = ScreenNavigation(activity, mapOf(Navigator.Container.MAIN to ContainerConfig(content)), emptyList(), emptyList()) { }
        val screen = NewsFeedFragment()
        activity.navigation!!.showScreenInStack(screen, de.talnolor.app.menu.navigationactions.News, 7)
        // waitFor returns the lambda's first non-null value, here the list once its adapter has at
        // least one row.
        val list = waitFor { screen.view?.findViewById<RecyclerView>(R.id.news_list_view)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // Giving the list a height lets it create its row views as children.
        list.layOut(1920)
        list.getChildAt(0).findViewById<View>(R.id.news_feed_view_alarm).performClick()

        // Polls the stored channel until its pushId is non-empty.
        waitFor { runBlocking { db.dao().getChannel("news")!!.channel.pushId }.takeIf { it.isNotEmpty() } }
        // the list shows the channel's button as subscribed, and its description says so
        val button = waitFor { list.layOut(1920); list.getChildAt(0).findViewById<View>(R.id.news_feed_view_alarm).takeIf { it.isSelected } }
        assertEquals(context.getString(R.string.haf_descr_news_channel_alarm_on), button.contentDescription)
        db.close()
    }

}
