package de.rendavia.mticket

import app.talnolor.ServiceLocator
import app.talnolor.clearServices
import app.talnolor.idle
import app.talnolor.startApp
import de.talnolor.app.TestTalnolorApplication
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector
import de.rendavia.mticket.ticket.TickeosTicketActivity
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A screen with the activity's default menu actions (the planner) offers the shop's tickets action
 * while a valid ticket exists, and the action opens that ticket.
 */
@Config(application = TestTalnolorApplication::class)
class ShopTicketsActionTest : ShopTest() {

    @Test
    fun ticketsActionOpensTheValidTicket() {
        stub.registerBackend()
        // the shop's connector, as the application registers it with ticketing on
        ServiceLocator.register(3, TicketEosConnector::class.java, startShop())
        buyAndSyncTicket()
        val activity = startApp()
        MainNavigationHandler(activity).performNavigation(activity, "connection")
        idle()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        val item = shadowOf(activity).optionsMenu.findItem(R.id.tickets_menu_item)
        screen.onOptionsItemSelected(item)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TickeosTicketActivity::class.java.name, started.component!!.className)
        assertEquals(TickeosLibrary.getTickets(context).single().purchaseId, started.getStringExtra("ticket"))
    }

    @After
    fun noConnector() {
        clearServices()
    }
}
