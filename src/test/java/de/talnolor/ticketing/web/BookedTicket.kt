package de.talnolor.ticketing.web

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.MainActivity
import app.talnolor.OpenIdTokenProvider
import de.talnolor.app.screennavigation.ScreenNavigation
import app.talnolor.TicketFetchers
import app.talnolor.TicketListScreen
import app.talnolor.idle
import app.talnolor.layOut
import app.talnolor.startApp
import app.talnolor.waitFor
import de.talnolor.ticketing.Ticket

/**
 * A booking of the booking stand-in at [url] as the app meets it: signed in earlier (the token of the app's sign-in), its
 * entitlement [orderNumber] of [provider] is the ticket [name] of the ticket list, tapped there; the app's navigation.
 * The caller sets TicketFetchers.fetchers empty again.
 */
fun openBookedTicket(url: String, orderNumber: String, name: String, provider: String): ScreenNavigation {
    AppMainConfig.instance.properties.properties.setProperty("XBOOK_BASE_URL", url)
    OpenIdTokenProvider.store(ApplicationProvider.getApplicationContext(), "token-ben")
    val activity = startApp(camera = false) as MainActivity
    // The app's ticket fetchers (TICKETING_ENABLED registers them at start, by their class names).
    TicketFetchers.fetchers = listOf(NativeTicketFetcher())
    TicketStorage.getInstance().replaceAll(listOf(Ticket().apply {
        id = "e-$orderNumber"; this.name = name; status = Ticket.State.LOADED
        validUntil = System.currentTimeMillis() + 24 * 3600 * 1000L
        loadURL = "msp://open?entitlement=$orderNumber&provider=$provider"
    }))
    val navigation = activity.talnolorViewNavigation
    navigation.showScreen(TicketListScreen(), 0)
    idle()

    val list = (navigation.getCurrentScreen(true) as TicketListScreen).requireView()
        .findViewById<RecyclerView>(de.talnolor.spf.R.id.ticketweb_tickets_recyclerview)
    waitFor { list.adapter!!.itemCount >= 2 }
    list.layOut(1920)
    list.getChildAt(1).findViewById<android.view.View>(de.talnolor.android.R.id.tariffentry_webview).performClick()
    return navigation
}
