package app.talnolor

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssDatabase
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * News push: the device registers at the push subscription stand-in (stubs/hci/subscr.py), and a
 * news channel subscribed through the news screens' view model stores its tag in the RSS database;
 * subscribing again hands it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RssPushSubscriptionTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: RssDatabase

    @Before
    fun setUp() {
        HciStub.configure(context).properties.properties.setProperty("ENABLE_PUSH", "1")
        db = Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build()
        RssChannelRepository.setInstance(RssChannelRepository(db.dao()))
    }

    @After
    fun tearDown() = db.close()

    private suspend fun channel() = db.dao().getChannel("news")!!.channel

    @Test
    fun channelSubscribedAtTheServerKeepsItsTagUntilHandedBack() = runBlocking {
        val handler = PushRegistrationHandler.getInstance()
        handler.setRegistrationId(context, "token-1")
        assertTrue(handler.isRegisteredOnServer(context))
        assertTrue(handler.getUserId(context).startsWith("U"))
        db.dao().insertChannel(RssChannel("news", "Network news", "http://127.0.0.1:8095/news.xml", null, true, false,
            null, 0, 0, null, null, false, false))
        val holder = NewsViewModel()

        assertNull(holder.updatePushSubscription(true, channel(), context))
        val tag = channel().pushId
        assertTrue(tag, tag.toInt() > 0)

        assertNull(holder.updatePushSubscription(false, channel(), context))
        assertEquals("", channel().pushId)
        // The server no longer knows the subscription: handing it back again fails with its text.
        val error = holder.updatePushSubscription(false, channel().withPushId(tag), context)
        assertNotNull(error)
        assertTrue(error!!, error.contains("unknown subscription"))
        assertEquals("", channel().pushId)
    }
}
