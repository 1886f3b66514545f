package de.talnolor.ticketing.web

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionState
import app.talnolor.MainActivity
import app.talnolor.OnlineTariffDataSource
import app.talnolor.searchTime
import de.talnolor.data.Location
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlinx.coroutines.runBlocking
import app.talnolor.AppMainConfig
import app.talnolor.idle
import app.talnolor.loadServerInfo
import app.talnolor.startApp
import app.talnolor.useHciStub
import app.talnolor.waitFor
import app.talnolor.TicketJavaScriptInterface
import app.talnolor.TicketListScreen
import app.talnolor.TicketFetchers
import app.talnolor.TicketViewModel
import app.talnolor.TicketWebFragment
import androidx.lifecycle.ViewModelProvider
import de.talnolor.ticketing.Ticket
import app.talnolor.TicketingWebScreen
import de.talnolor.app.menu.navigationactions.TicketWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.util.Base64
import android.os.Parcel
import org.junit.Assert.assertNull

/** Web ticketing: the shop page's script reaches the app through its bridge: a ticket it sets is stored, its trip link opens the trip's details (none once its load is cancelled), its ticket list call shows the list (whose refresh keeps the page's ticket), its entitlement link the ticket. */
@RunWith(RobolectricTestRunner::class)
class TicketBridgeTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pageScriptSetsTicketAndOpensTicketList() {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("TICKETING_WEB_SHOP_URL", "http://127.0.0.1:8090/shop")
        loadServerInfo()
        val time = searchTime()
        val found = runBlocking { OnlineTariffDataSource(context).search(ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)) }.getOrThrow().items.last()
        val activity = startApp(camera = false) as MainActivity
        val navigation = activity.talnolorViewNavigation
        navigation.showStack(TicketWeb)
        idle()
        val screen = navigation.getCurrentScreen(true) as TicketingWebScreen
        assertEquals("http://127.0.0.1:8090/shop", shadowOf(screen.webView).lastLoadedUrl)

        // What the page's script calls on window.WebViewTicketing.
        val bridge = shadowOf(screen.webView).getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface
        assertEquals("", bridge.getShopContext())
        val html = Base64.encodeToString("<p>Day ticket</p>".toByteArray(), Base64.NO_WRAP)
        bridge.setTicket("HTML", html, "t1", "Day ticket", "Zone A", "2,90", "2026-12-15T08:00:00Z", "2026-12-15T08:00:00Z", "2099-12-31T23:59:00Z")
        assertEquals(html, TicketStorage.getInstance().findTicketById("t1")!!.ticketObject)
        // The page's trip link opens the connection of its reconstruction key, loaded from the server.
        bridge.showConnectionDetails(found.reconstructionKey!!)
        val details = waitFor { navigation.getCurrentScreen(true) as? ConnectionDetailsScreen }
        assertEquals(found.reconstructionKey, ConnectionState.forScreen(activity, details).selection.value!!.connection.reconstructionKey)
        // The app's ticket fetchers (TICKETING_ENABLED registers them at start).
        TicketFetchers.fetchers = listOf(HttpsTicketFetcher())
        try {
            bridge.showTicketList()
            idle()
            assertTrue(navigation.getCurrentScreen(true) is TicketListScreen)
            // Opening the list refreshes the entitlements: the ticket that the page set, loaded already, stays as it was set.
            val tickets = ViewModelProvider(activity)[TicketViewModel::class.java]
            waitFor { tickets.showLoadingIndicator.value == false && tickets.tickets.value!!.isNotEmpty() }
            val kept = TicketStorage.getInstance().findTicketById("t1")!!
            assertEquals(Ticket.State.LOADED to html, kept.status to kept.ticketObject)
            // The page's entitlement link shows the stored ticket through its fetcher.
            bridge.showEntitlement("t1")
            assertEquals("Day ticket", waitFor { navigation.getCurrentScreen(true) as? TicketWebFragment }.mTicket.name)
        } finally {
            TicketFetchers.fetchers = emptyList()
        }
    }

    @Test
    fun cancellingTheTripLinksLoadOpensNoDetails() {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("TICKETING_WEB_SHOP_URL", "http://127.0.0.1:8090/shop")
        loadServerInfo()
        val found = runBlocking { OnlineTariffDataSource(context).search(ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), searchTime())) }.getOrThrow().items.last()
        val activity = startApp(camera = false) as MainActivity
        val navigation = activity.talnolorViewNavigation
        navigation.showStack(TicketWeb)
        idle()
        val screen = navigation.getCurrentScreen(true) as TicketingWebScreen
        val bridge = shadowOf(screen.webView).getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface
        bridge.showConnectionDetails(found.reconstructionKey!!)
        idle()
        // The user cancels the progress dialog of the load: the trip's details do not open after it.
        ShadowDialog.getLatestDialog().cancel()
        val until = System.currentTimeMillis() + 3000
        waitFor { System.currentTimeMillis() > until }
        assertFalse(navigation.getCurrentScreen(true) is ConnectionDetailsScreen)
    }

    /** A ticket the page set has no entitlement status; it still goes into the ticket screen's arguments and back. */
    @Test
    fun ticketWithoutEntitlementStatusIsParcelled() {
        val ticket = Ticket().apply { id = "t1"; name = "Day ticket"; ticketObjectType = Ticket.TicketType.HTML; status = Ticket.State.LOADED }
        val parcel = Parcel.obtain()
        ticket.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = Ticket.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals("Day ticket", read.name)
        assertNull(read.entitlementStatus)
    }
}
