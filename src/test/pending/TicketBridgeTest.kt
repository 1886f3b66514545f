package de.talnolor.ticketing.web

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppContextProvider
import app.talnolor.AppMainConfig
import app.talnolor.ConfigProperties
import app.talnolor.NewsFeedListScreenTest.NavigationActivity
import app.talnolor.TicketJavaScriptInterface
import app.talnolor.TicketListScreen
import app.talnolor.TicketingWebScreen
import de.talnolor.app.menu.navigationactions.TicketWeb
import de.talnolor.app.screennavigation.ScreenNavigation
import lib.app.navigation.Navigator
import lib.app.navigation.screen.ContainerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.util.Base64

/*
 * Pending: runs once app.talnolor.TicketJavaScriptInterface is in the build (it waits for reconstructAndShowConnection,
 * i.e. ReconstructAndShowConnection and ConnectionDetailsScreen) and TicketWebScreen adds it to its WebView:
 *
 *     private val helpers = mutableListOf<TicketLifecycleObserver>()
 *     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
 *         val view = super.onCreateView(inflater, container, savedInstanceState)
 *         val activity = requireActivity()
 *         val authenticators = hashMapOf<String, TicketAuthenticationHelper>("openid" to OpenidTicketAuthenticationHelper(activity, this))
 *         val dataRequests = EosDataRequestHelper(activity, this)
 *         helpers.clear(); helpers.addAll(authenticators.values + dataRequests)
 *         webView.addJavascriptInterface(TicketJavaScriptInterface(viewLifecycleOwner, activity, FragmentUtils.getNavigation(this), shopContext,
 *             reconstructionKey, tariffResultAdditionalData, provider, authenticators, dataRequests) { webView.loadUrl(it) }, "WebViewTicketing")
 *         return view
 *     }
 *     override fun onStart() { super.onStart(); helpers.forEach { it.start() } }
 *     override fun onStop() { helpers.forEach { it.stop() }; super.onStop() }
 *
 * (TicketWebScreenTest then needs an activity with a screen navigation, as here.) Passed with the interface's
 * showConnectionDetails call put aside.
 */
/** Web ticketing: the shop page's script reaches the app through its bridge; a ticket it sets is stored, and its ticket list call shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TicketBridgeTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pageScriptSetsTicketAndOpensTicketList() {
        AppContextProvider.setAppContext(context)
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        AppMainConfig.instance.properties.properties.setProperty("TICKETING_WEB_SHOP_URL", "http://127.0.0.1:8090/shop")
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        activity.navigation = ScreenNavigation(activity, mapOf(Navigator.Container.MAIN to ContainerConfig(content)), emptyList(), emptyList()) { }
        activity.navigation!!.showStack(TicketWeb)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.navigation!!.currentScreen as TicketingWebScreen
        assertEquals("http://127.0.0.1:8090/shop", shadowOf(screen.webView).lastLoadedUrl)

        // What the page's script calls on window.WebViewTicketing.
        val bridge = shadowOf(screen.webView).getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface
        assertEquals("", bridge.getShopContext())
        val html = Base64.encodeToString("<p>Day ticket</p>".toByteArray(), Base64.NO_WRAP)
        bridge.setTicket("HTML", html, "t1", "Day ticket", "Zone A", "2,90", "2026-12-15T08:00:00Z", "2026-12-15T08:00:00Z", "2099-12-31T23:59:00Z")
        assertEquals(html, TicketStorage.getInstance().findTicketById("t1")!!.ticketObject)
        bridge.showTicketList()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.navigation!!.currentScreen is TicketListScreen)
    }
}
