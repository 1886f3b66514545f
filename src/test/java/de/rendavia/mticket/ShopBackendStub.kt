package de.rendavia.mticket

import android.app.Application
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.endBackgroundTasks
import app.talnolor.startStub
import app.talnolor.stopStub
import app.talnolor.texts
import com.google.gson.Gson
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.common.GsonProvider
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.model.buy.BuyRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResult
import de.rendavia.mticket.model.cartprice.TransactionCart
import de.rendavia.mticket.request.buy.BuyTicketRequest
import de.rendavia.mticket.request.cartprice.CartPriceRequest
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService
import de.rendavia.mticket.services.sync.tickets.TicketSyncService
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.login.Authorization
import de.rendavia.mticket.model.login.LoginResponse
import de.rendavia.mticket.request.login.LoginRequest
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService
import de.rendavia.mticket.session.SessionManager
import de.talnolor.ticketing.tickeos.MobileShopConnector
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * The shop's backend stand-in (stubs/shop/server.py) for a test, with the catalogue of [data], and the
 * backend [name] that the test puts into the registry in place of the licence file (which is not
 * shipped), pointing at it; "stub" is the default backend.
 */
class ShopBackendStub(data: File = File("stubs/shop/data.json"), private val name: String = "stub") {
    private val server: Process
    val port: Int

    init {
        val (process, address) = startStub("shop/server.py", "--secret", SECRET, "--data", data.absolutePath)
        server = process
        port = address.substringAfterLast(':').toInt()
    }

    fun url(path: String) = "http://127.0.0.1:$port$path"

    /** Registers the backend (as the licence would) and makes it the active one. */
    fun registerBackend(vararg licenses: String) {
        val backend = Gson().fromJson("""{"identifier":"$name","displayName":"$name","backendIsDefault":${name == "stub"},"clientName":"$name",
            "applicationKey":"$SECRET","webservice_protocol":"http","backendHost":"127.0.0.1","mPort":{"portNumber":$port},
            "backendType":"test","appTheme":"ThemeDefault","licenses":${Gson().toJson(licenses)}}""", Backend::class.java)
        @Suppress("UNCHECKED_CAST")
        (field("backends").get(null) as MutableMap<String, Backend>)[name] = backend
        field("loaded").setBoolean(null, true)
    }

    fun stop() {
        server.stopStub()
        (field("backends").get(null) as MutableMap<*, *>).clear()
        field("loaded").setBoolean(null, false)
        field("activeBackend").set(null, null)
        TickeosLibraryInternal::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        // a new process starts with an empty cart (the storage keeps the cart of its first screen)
        CartContextStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun field(name: String) = BackendRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }

    companion object {
        /** The test backend's application key, with which the shop and the stand-in sign. */
        const val SECRET = "stub-application-key"
    }
}

/** A shop test: the stand-in runs for it; after it the session is ended and the stand-in stopped. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
abstract class ShopTest {
    val stub = ShopBackendStub()
    val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stopShop() {
        runCatching { endBackgroundTasks() }
        runCatching { SessionManager.logout(context) }
        stub.stop()
    }

    /** The shop's screen that [show] picks, opened as the app opens it. */
    fun screen(show: TickeosIntentBuilder.() -> TickeosIntentBuilder): TickeosActivity = Robolectric.buildActivity(TickeosActivity::class.java,
        TickeosIntentBuilder().show().create(context).putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup().get()

    /** The customer logged in by the stand-in's token, as the shop's login leaves the session. */
    fun logIn() = SessionManager.loginAuthorization(context, "customer", Gson().fromJson(
        """[{"type":"token","header":{"name":"Authorization","value":"Bearer customer-token"}}]""", Array<Authorization>::class.java).toList(), false)

    /** The shop's login request for the stand-in's customer with [password]. */
    fun login(password: String) = LoginRequest.createLogin(context,
        de.rendavia.mticket.model.login.LoginRequest("anna@example.org", password)).execute() as LoginResponse

    /** The stand-in's customer logged in, as the login screen does it, in the initialized library. */
    fun logInCustomer() {
        TickeosLibraryInternal.initialize(context)
        SessionManager.loginAuthorization(context, "anna@example.org", login("rail-2026").authorizationTypes, true)
    }

    /**
     * [screen] with its requests run once it is shown, as on a device (the stand-in answers at once; an answer
     * that comes before the screen is in its window is dropped by the screen).
     */
    fun shownScreen(show: TickeosIntentBuilder.() -> TickeosIntentBuilder): TickeosActivity {
        val held = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        return screen(show).also {
            ShadowPausedAsyncTask.overrideExecutor(null)
            held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute)
        }
    }

    fun inputs(view: View): List<EditText> = when {
        view is EditText && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shop set up as the app's start does it, then the customer logged in. */
    fun startShop() = MobileShopConnector().also {
        it.initialize(context, null, null, null, false)
        // the first start on a backend ends the session in the background (LogoutTask): let it end
        endBackgroundTasks()
        logIn()
    }

    /** The catalogue's sync (manifest and products) that the shop's setup enqueues, run as the job scheduler would. */
    fun syncManifest() = Robolectric.setupService(ManifestSyncService::class.java).onHandleWork(Intent(context, ManifestSyncService::class.java))

    /**
     * A day ticket bought in the stand-in by the started shop's cart price and buy requests (with a payment
     * token that the test gives), then fetched by the ticket sync and the template download.
     */
    fun buyAndSyncTicket() {
        // a licence's backend may set when ticket signatures are enforced; the stand-in cannot sign
        // with the shop maker's root certificate, so the test's backend enforces none
        Backend::class.java.getDeclaredField("signatureEnforceDate").apply { isAccessible = true }
            .setLong(BackendRegistry.getActiveBackend(), 0)
        SessionManager.setPurchaseConfirmed(context, true)
        val cart = GsonProvider.getGson().fromJson("""{"cart":{"products":[{"identifier":{"type":"TICKeos",
            "service":"tickeos","id":201},"fields":{"quantity":1},"lastUpdatedInCart":${System.currentTimeMillis()}}]}}""",
            TransactionCart::class.java)
        val priced = CartPriceRequest.create(context, cart, 1).execute() as CartPriceResult
        BuyTicketRequest(context, BuyRequestBody().apply {
            setTransactionKey(priced.transactionKey)
            setTotalPrice(priced.cart.totalPrice)
            setPaymentMethodValue("id", "googlepay")
            setPaymentMethodValue("google_pay_payment_data", """{"paymentMethodData":{"tokenizationData":{"token":"paid-by-the-test"}}}""")
        }).execute()

        // the sync that the buy stopped starts again (JobIntentService: the test runs the jobs)
        assertTrue(TickeosLibrary.syncTickets(context, true))
        Robolectric.setupService(TicketSyncService::class.java).onHandleWork(Intent(context, TicketSyncService::class.java))
        Robolectric.setupService(TicketDownloadService::class.java).onHandleWork(Intent(context, TicketDownloadService::class.java))
    }

    /** [app.talnolor.waitFor] with the clock going on: the shop's screens wait for delayed work (the product's price). */
    fun <T> waitFor(get: () -> T?) = app.talnolor.waitFor(Duration.ofMillis(100), get)

    fun state() = URL(stub.url("/state")).readText()

    fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    fun click(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("no view shows $text in ${texts(root)}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** From the product list: the category "Day tickets", then its product "Day ticket", up to its product screen. */
    fun openDayTicket(root: View) {
        waitFor { "Day tickets" in texts(root) }
        click(root, "Day tickets")
        waitFor { "Day ticket" in texts(root) }
        click(root, "Day ticket")
        waitFor { "Class" in texts(root) }
    }
}
