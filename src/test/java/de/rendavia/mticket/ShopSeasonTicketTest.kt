package de.rendavia.mticket

import android.app.Application
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment
import de.rendavia.mticket.model.login.Authorization
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.peer.storage.SaveStorageCallback
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.session.SessionManager
import de.talnolor.ticketing.tickeos.MobileShopConnector
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Behind the licence (the test registers a backend pointing at stubs/shop/server.py), the logged-in
 * customer's season ticket, saved into the customer storage "season_ticket" as the season ticket
 * screen saves its form, is stored by the stand-in and listed by SeasonTicketManagementFragment
 * under its name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ShopSeasonTicketTest {
    private val stub = ShopBackendStub()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        runCatching { SessionManager.logout(context) }
        stub.stop()
    }

    @Test
    fun seasonTicketIsStoredAndListed() {
        stub.registerBackend()
        MobileShopConnector().initialize(context, null, null, null, false)
        // the first start on a backend ends the session in the background (LogoutTask): let it end
        val serial = CountDownLatch(1)
        @Suppress("DEPRECATION")
        AsyncTask.SERIAL_EXECUTOR.execute { serial.countDown() }
        serial.await(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        SessionManager.loginAuthorization(context, "customer", Gson().fromJson(
            """[{"type":"token","header":{"name":"Authorization","value":"Bearer customer-token"}}]""",
            Array<Authorization>::class.java).toList(), false)

        var saved = false
        TickeosLibrary.saveIntoCustomerStorage(context, "season_ticket", "st-1",
            """{"identifier":{"type":"TICKeos","service":"tickeos","id":201},"fields":{"quantity":"1"},
            "season_ticket":{"season_ticket_name":"Way to work"}}""", object : SaveStorageCallback<StorageItem> {
                override fun onSaved() { saved = true }
                override fun onRejected(item: StorageItem?, status: HttpResponseStatus?, message: String?) {
                    throw AssertionError("rejected: $message $status")
                }
            })
        waitFor { saved }
        val state = URL(stub.url("/state")).readText()
        assertTrue(state, state.contains("\"season_ticket\": {\"st-1\"") && state.contains("Way to work"))

        val activity = Robolectric.buildActivity(TickeosActivity::class.java,
            TickeosIntentBuilder().showProductList().create(context)
                .putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup().get()
        activity.eosFragmentManager.showFragment(SeasonTicketManagementFragment(), null, 0, null, true,
            "SeasonTicketManagementFragment", -1)
        waitFor { "Way to work" in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), "Way to work" in texts(activity.window.decorView))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
