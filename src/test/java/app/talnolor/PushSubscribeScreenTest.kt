/*
 * Saves a connection abo through the push editor's subscribe screen and then deletes it, checking
 * both the HCI stub and a local Room database after each step. The test first switches push on,
 * registers a token and points PushStore at an in-memory database. A real connection found by a
 * search is turned into an abo and loaded into a scoped PushEditViewModel before the screen is
 * pushed. The same abo, read back from the database, is then opened under a second scope to delete
 * it.
 */
package app.talnolor

import android.app.Application
import android.view.View
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.Location
import de.talnolor.data.push.PushDatabase
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Subscribing a found connection in the push editor (PushSubscribeScreen with its view model): saving subscribes it at the
 * subscription stand-in (stubs/hci/subscr.py, which checks its reconstruction context) and stores it in
 * the push database under the server's id, and the editor closes; deleting drops it at both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushSubscribeScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Asks the server for one subscription's details under the registered user id. runCatching
     * turns a server error into a failed Result, so callers check isSuccess after saving and the
     * error message after deleting.
     */
    private fun details(id: String) = runBlocking {
        val request = HCIServiceRequest_SubscrDetails()
        request.userId = PushRegistrationHandler.getInstance().getUserId(context)
        // The abo id is held as a string, but the request takes an int. An id that is not a number
        // throws here, outside runCatching.
        request.subscrId = id.toInt()
        runCatching { AboRepository.send(context, request, HCIServiceMethod.SUBSCR_DETAILS) }
    }

    @Test
    fun savedConnectionAboIsSubscribedAndStoredAndDeletedFromBoth() {
        AppContextProvider.setAppContext(context)
        // Push is enabled through the config property before any push code runs. The token set
        // next gives PushRegistrationHandler a registration, and details() reads its user id from
        // that same handler.
        AppMainConfig.instance = useHciStub().apply { properties.properties.setProperty("ENABLE_PUSH", "1") }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-3")
        // Main-thread queries let the test read the dao directly. Handing the dao to PushStore
        // makes the editor's save land in this database.
        val db = Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries().build()
        PushStore.setInstance(PushStore(db.dao()))
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        // getOrThrow fails the test at once if the search fails, and first() fails it if the
        // search finds no connection.
        val connection = runBlocking { OnlineTariffDataSource(context).search(params) }.getOrThrow().items.first()

        val activity = startApp()
        val viewModel = FragmentUtils.scopedViewModels(activity, activity, "push")[PushEditViewModel::class.java]
        // The second argument is true for this newly created abo. It is false below, where the
        // stored abo is reopened.
        viewModel.showAbo(PushAboFactory.createConnectionAbo(context, connection, params)!!, true)
        val screen = PushSubscribeScreen.newInstance("push", null)
        activity.talnolorViewNavigation.push(screen, 7)
        idle()
        screen.requireView().findViewById<View>(R.id.push_interval_save).performClick()
        // isCreating turns false once the save has finished. Only after that can the abo's id and
        // stored state be checked.
        waitFor { !viewModel.isCreating }
        // the editor closed through the app's navigation
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) !is PushSubscribeScreen }

        // After saving, the view model's abo carries the id from the server, and both the details
        // request and the database lookup use it.
        val saved = viewModel.abo.value as ConnectionPushAbo
        assertTrue(saved.isSubscribed)
        assertTrue(details(saved.id).isSuccess)
        val stored = db.dao().findAboById(saved.id) as ConnectionPushAbo
        // Matching reconstruction keys show that the stored abo holds the same connection that was
        // searched, not just an entry with the same id.
        assertEquals(connection.reconstructionKey, stored.connection.reconstructionKey)

        // opened again, its delete button drops it at both and closes the editor
        FragmentUtils.scopedViewModels(activity, activity, "push2")[PushEditViewModel::class.java].showAbo(stored, false)
        val again = PushSubscribeScreen.newInstance("push2", null)
        activity.talnolorViewNavigation.push(again, 7)
        idle()
        again.requireView().findViewById<View>(R.id.push_interval_delete).performClick()
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) !is PushSubscribeScreen }
        // Once deleted, the details request fails, and the server's error text says that it does
        // not know the subscription.
        assertTrue(details(saved.id).exceptionOrNull()!!.message!!.contains("unknown subscription"))
        assertNull(db.dao().findAboById(saved.id))
        db.close()
    }
}
