/*
 * Checks that a push message naming several subscriptions makes the app sync its abos with the
 * server's state. Two connection abos are saved through AboRepository. Raw requests sent straight
 * to the HCI stub then delete the first and pause the second at the server only. A
 * PushMessageHandler is fed a message that names both ids. Afterwards the first abo must be gone
 * from the local push store and the second must carry a pause limit.
 */
package app.talnolor

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.push.PushDatabase
import de.talnolor.data.rss.RssDatabase
import de.talnolor.notification.messaging.PushMessageHandler
import de.talnolor.notification.messaging.PushMessageProcessingListener
import de.talnolor.notification.messaging.PushMessagingService
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * The push sync: a push message for several subscriptions has the app sync its abos with the subscription stand-in's
 * (PushSubscriptionManager as PushSync, PushSyncAboUpdate): an abo that the server dropped is dropped here too, and
 * one that the server paused takes its pause.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushSyncTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Posts one service request directly to the HCI stub, without going through the app. This
     * changes a subscription at the server while the local abos stay as they are. The body carries
     * the stub's AID and a single svcReqL entry built from meth and req.
     */
    private fun server(meth: String, req: String) = (URL(HciStub.url).openConnection() as HttpURLConnection).run {
        doOutput = true
        outputStream.use { it.write("""{"auth":{"type":"AID","aid":"${HciStub.AID}"},"svcReqL":[{"meth":"$meth","req":$req}]}""".toByteArray()) }
        inputStream.reader().readText()
    }

    @Test
    fun serverSubscriptionsAreSyncedIntoTheAbos() {
        AppContextProvider.setAppContext(context)
        AppMainConfig.instance = useHciStub().apply { properties.properties.setProperty("ENABLE_PUSH", "1") }
        // Both stores get in-memory databases and are installed as the shared instances before the
        // message is handled.
        PushStore.setInstance(PushStore(Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries().build().dao()))
        RssChannelRepository.setInstance(RssChannelRepository(Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build().dao()))
        // Handing the messaging service a new token registers the device. The user id read below
        // comes from this registration.
        Robolectric.setupService(PushMessagingService::class.java).onNewToken("token-sync")
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        // Saves one abo for each of the first two connections. Destructuring names the first as
        // the one the server deletes and the second as the one it pauses. If the search returns
        // fewer than two connections, the destructuring throws.
        val (dropped, paused) = runBlocking {
            OnlineTariffDataSource(context).search(params).getOrThrow().items.take(2).map { connection ->
                PushAboFactory.createConnectionAbo(context, connection, params)!!.also { AboRepository.save(context, it, false) }
            }
        }
        val user = PushRegistrationHandler.getInstance().getUserId(context)
        server("SubscrDelete", """{"userId":"$user","subscrId":${dropped.id}}""")
        server("SubscrStatus", """{"userId":"$user","subscrId":${paused.id},"status":"SNOOZED_TODAY"}""")
        // Before the sync the paused abo has no local pause limit, so a limit after the message
        // can only come from the sync.
        assertNull(PushStore.getInstance().repository.findAboById(paused.id)!!.pauseLimit)

        // Synchronized because the listener callbacks and the test thread both touch the list.
        val results = java.util.Collections.synchronizedList(ArrayList<String>())
        PushMessageHandler(context, object : PushMessageProcessingListener {
            override fun onSuccess() { results.add("success") }
            override fun onError() { results.add("error") }
        }).onMessage(mapOf("message" to "Changes", "appInfo" to "type=0;sid=${dropped.id},${paused.id}"))
        // waitFor keeps polling while firstOrNull is null, which means until the first callback
        // has arrived.
        waitFor { results.firstOrNull() }

        // Exactly one success and no error, so the handler reported once for the whole message.
        assertEquals(listOf("success"), results)
        val repository = PushStore.getInstance().repository
        assertFalse(repository.hasAbo(dropped.id))
        assertNotNull(repository.findAboById(paused.id)!!.pauseLimit)
    }
}
