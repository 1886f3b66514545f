/*
 * Runs AboPauseRequest.doPause against the HCI stub, with push enabled and an in-memory Room push
 * database installed as the PushStore. Before each test, setUp installs the app context, a config
 * with ENABLE_PUSH, a registration id and the store. One test expects a PushPauseFailure whose
 * message carries the server's text for an id the server does not know. The other saves a
 * connection abo, pauses it and takes the pause back. After each step it checks both the status
 * the server reports through a SUBSCR_DETAILS request and the stored abo's paused flag.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AboPauseRequest.PushPauseResult
import de.talnolor.notification.registration.PushRegistrationHandler
import androidx.room.Room
import de.talnolor.data.Location
import de.talnolor.data.push.PushDatabase
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails
import de.talnolor.hci.model.HCISubscrStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pausing a push subscription for today at the subscription stand-in (stubs/hci/subscr.py): a
 * subscription of the user is paused and taken back; one the server does not know fails with the
 * server's text; a stored abo takes the server's pause (its pause limit) and loses it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AboPauseRequestTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * allowMainThreadQueries lets the test read the dao directly on the Robolectric main thread;
     * JUnit builds a new test instance, and so a new empty database, for each test, and tearDown
     * closes it.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries().build()

    @Before
    fun setUp() {
        AppContextProvider.setAppContext(context)
        AppMainConfig.instance = useHciStub().apply { properties.properties.setProperty("ENABLE_PUSH", "1") }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-2")
        PushStore.setInstance(PushStore(db.dao()))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun pausingAnUnknownSubscriptionShowsTheServersText() = runBlocking {
        AboRepository.registerRssFeed(context, "http://127.0.0.1:8095/news.xml", true)
        // The as-cast makes the test fail with a ClassCastException if a success comes back
        // instead of a failure.
        val failure = AboPauseRequest(context).doPause("999", true, true) as PushPauseResult.PushPauseFailure
        val text = failure.message.get(context).toString()
        assertTrue(text, text.contains("unknown subscription"))
    }

    @Test
    fun pausingAStoredConnectionAboChangesItAtTheServerAndInTheStore() = runBlocking {
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        val connection = OnlineTariffDataSource(context).search(params).getOrThrow().items.first()
        val abo = PushAboFactory.createConnectionAbo(context, connection, params)!!
        AboRepository.save(context, abo, false)
        val request = AboPauseRequest(context)
        // Local suspend helper: sends a details request with the user id held by the registration
        // handler and the abo's id as an Int, and yields the reported status, or null when the
        // result has no details.
        suspend fun serverStatus() = (AboRepository.send(context, HCIServiceRequest_SubscrDetails().apply {
            userId = PushRegistrationHandler.getInstance().getUserId(context)
            subscrId = abo.id.toInt()
        }, HCIServiceMethod.SUBSCR_DETAILS) as HCIServiceResult_SubscrDetails).details?.status

        // PushPauseSuccess is used as a value with no constructor call, so assertSame can compare
        // by identity; the second argument true pauses the abo, and false at the next step takes
        // the pause back.
        assertSame(PushPauseResult.PushPauseSuccess, request.doPause(abo.id, true, true))
        assertEquals(HCISubscrStatus.SNOOZED_TODAY, serverStatus())
        assertTrue(db.dao().findAboById(abo.id)!!.isPaused())

        assertSame(PushPauseResult.PushPauseSuccess, request.doPause(abo.id, false, true))
        assertEquals(HCISubscrStatus.ACTIVE, serverStatus())
        assertFalse(db.dao().findAboById(abo.id)!!.isPaused())
    }
}
