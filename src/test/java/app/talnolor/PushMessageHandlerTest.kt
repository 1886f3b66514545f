/*
 * Feeds data maps to PushMessageHandler, as a push service hands them over, and checks the
 * notifications posted, the listener's success or error calls, and the screen update broadcasts.
 * setUp installs a new config with push enabled and an in-memory PushStore before each test. Tests
 * that talk to the HciStub server configure it, set a token and register an RSS feed there, which
 * yields a subscription id the server knows. The last test runs end to end: a new token through
 * PushMessagingService, a SubscrNotification posted to the server, a Firebase-style intent, and
 * the push centre's view model.
 */
package app.talnolor

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.push.PushDatabase
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.runBlocking
import de.talnolor.notification.messaging.PushMessageHandler
import de.talnolor.notification.messaging.PushMessageProcessingListener
import de.talnolor.notification.messaging.PushMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import de.talnolor.data.Location
import de.talnolor.data.rss.RssDatabase
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Push messages: a received message becomes a notification that opens its screen, and its subscription is read again
 * from the push subscription stand-in (stubs/hci/subscr.py), whose pushed events become the subscription's messages in
 * the push centre; one the app can't place is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushMessageHandlerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Synchronized because the listener can be called off the test thread while waitFor reads the
     * list.
     */
    private val results = java.util.Collections.synchronizedList(ArrayList<String>())
    /**
     * Records each outcome as a string, so one list comparison checks both the order and the count
     * of calls.
     */
    private val listener = object : PushMessageProcessingListener {
        override fun onSuccess() { results.add("success") }
        override fun onError() { results.add("error") }
    }

    @Before
    fun setUp() {
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        AppMainConfig.instance.properties.properties.setProperty("ENABLE_PUSH", "1")
        // A new in-memory push database in each test, so abos and events from one test never reach
        // the next.
        PushStore.setInstance(PushStore(Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries().build().dao()))
    }

    /**
     * Every notification that Robolectric's NotificationManager shadow holds, read again on each
     * call.
     */
    private fun notifications() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun messageIsShownAsNotificationThatOpensItsScreen() {
        // appInfo is a semicolon list of key=value pairs. With type=2 the tap intent has the line
        // action, and sid is carried into it as an extra.
        PushMessageHandler(context, listener).onMessage(mapOf(
            "title" to "Line 7", "message" to "Line 7 is diverted", "appInfo" to "type=2;sid=line7"))

        val shown = notifications().single()
        assertEquals("Line 7", shown.extras.getString("android.title"))
        assertEquals("Line 7 is diverted", shown.extras.getCharSequence("android.text").toString())
        // savedIntent is the intent wrapped by the notification's PendingIntent, as Robolectric
        // recorded it.
        val intent = shadowOf(shown.contentIntent).savedIntent
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION", intent.action)
        assertEquals("line7", intent.getStringExtra("sid"))
        assertEquals(listOf("success"), results)
    }

    @Test
    fun messageForAStoredSubscriptionReadsItAgainAndUpdatesTheScreens() {
        // ENABLE_PUSH is set on the config that HciStub.configure returns, as setUp does on its
        // own config.
        HciStub.configure(context).properties.properties.setProperty("ENABLE_PUSH", "1")
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-2")
        // Registering the feed at the server gives a subscription id the server knows; "999" below
        // is one it does not know.
        val sid = runBlocking { AboRepository.registerRssFeed(context, "http://127.0.0.1:8095/news.xml", true) }
        val updated = ArrayList<String?>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updated.add(intent.getStringExtra("sid")) }
        }, IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"))

        PushMessageHandler(context, listener).onMessage(mapOf("message" to "Line 7 is late", "appInfo" to "type=0;sid=$sid"))
        PushMessageHandler(context, listener).onMessage(mapOf("message" to "Gone", "appInfo" to "type=0;sid=999"))
        // Both messages finish asynchronously. After two results, idle runs the main looper so the
        // queued broadcasts arrive before the checks.
        waitFor { results.size > 1 }
        idle()

        // Both messages count as success, even though only the first id is known at the server.
        assertEquals(listOf("success", "success"), results)
        // Only the subscription the server knows updates the screens.
        assertEquals(listOf(sid), updated)
        val shown = notifications().first { it.extras.getCharSequence("android.text").toString() == "Line 7 is late" }
        assertEquals(1, shown.actions.size)
    }

    @Test
    fun messageWithoutAppInfoOrWithPushOffIsRefused() {
        PushMessageHandler(context, listener).onMessage(mapOf("message" to "hello"))
        AppMainConfig.instance.properties.properties.setProperty("ENABLE_PUSH", "0")
        PushMessageHandler(context, listener).onMessage(mapOf("message" to "hello", "appInfo" to "type=2"))

        assertEquals(0, notifications().size)
        assertEquals(listOf("error", "error"), results)
    }

    @Test
    fun pauseTodayPausesTheSubscriptionAtTheServerAndThenRemovesTheNotification() {
        HciStub.configure(context).properties.properties.setProperty("ENABLE_PUSH", "1")
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-2")
        val sid = runBlocking { AboRepository.registerRssFeed(context, "http://127.0.0.1:8095/news.xml", true) }
        // One type=3 message for the known sid and one for 999. Each gives a notification with a
        // pause-today action.
        for (id in listOf(sid, "999")) {
            PushMessageHandler(context, listener).onMessage(mapOf("message" to "late $id", "appInfo" to "type=3;sid=$id"))
        }
        val pause = context.getString(de.talnolor.spf.R.string.haf_push_notification_pause_today)
        // Fires each notification's pause-today action, found by its title from the app's string
        // resource.
        notifications().forEach { n -> n.actions.single { it.title == pause }.actionIntent.send() }
        // The server calls run asynchronously, and the wait ends once one notification has been
        // removed.
        waitFor { notifications().size < 2 }

        // The server knows only the first subscription: its notification goes, the other stays.
        assertEquals(listOf("late 999"), notifications().map { it.extras.getCharSequence("android.text").toString() })
    }

    @Test
    fun messageForAStoredConnectionAboIsShownAndListedInThePushCentre() {
        AppContextProvider.setAppContext(context)
        // The config from useHciStub becomes AppMainConfig.instance, with push turned on, before
        // the service is set up.
        AppMainConfig.instance = useHciStub().apply { properties.properties.setProperty("ENABLE_PUSH", "1") }
        // The messaging service takes the new token and registers it at the stand-in, and later hands over the push.
        val service = Robolectric.setupService(PushMessagingService::class.java).apply { onNewToken("token-4") }
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        val abo = runBlocking {
            // A real search at the stub server. The first connection found becomes a connection
            // abo, saved through AboRepository.
            val connection = OnlineTariffDataSource(context).search(params).getOrThrow().items.first()
            PushAboFactory.createConnectionAbo(context, connection, params)!!.also { AboRepository.save(context, it, false) }
        }
        // The server pushes an event of the subscription (the stand-in keeps it).
        val push = """{"auth":{"type":"AID","aid":"${HciStub.AID}"},"svcReqL":[{"meth":"SubscrNotification","req":""" +
            """{"userId":"${PushRegistrationHandler.getInstance().getUserId(context)}","subscrId":${abo.id},"text":"5 min late"}}]}"""
        (URL(HciStub.url).openConnection() as HttpURLConnection).run {
            // The push is posted straight to the stub's HCI URL. The reply must contain the
            // subscription id, which shows that the server took the event for this abo.
            doOutput = true
            outputStream.use { it.write(push.toByteArray()) }
            assertTrue(inputStream.reader().readText().contains(""""subscrId":${abo.id}"""))
        }
        // The message handed to the app carries the same text and uses the abo's id as sid, with
        // type=0.
        val message = RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf("message" to "5 min late", "appInfo" to "type=0;sid=${abo.id}")).build()
        service.handleIntent(message.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE")) // as Firebase delivers it
        RssChannelRepository.setInstance(RssChannelRepository(Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build().dao()))
        val centre = SubscriptionsViewModel(context).singlePushItems
        // An observer keeps the LiveData active, so its value is computed without a lifecycle
        // owner. The empty observer does nothing else.
        centre.observeForever {}
        // The wait ends once the first push centre row has events, the point where the event kept
        // at the server has been read into it.
        waitFor { centre.value?.firstOrNull()?.pushEvents?.isNotEmpty() }

        assertEquals("5 min late", notifications().single().extras.getCharSequence("android.text").toString())
        val row = centre.value!!.single()
        assertEquals(abo.id, row.pushConfig.id)
        assertEquals(listOf("5 min late"), row.pushEvents.map { it.message })
        // The received event still counts as new.
        assertEquals(1, row.countNewEvents())
    }
}
