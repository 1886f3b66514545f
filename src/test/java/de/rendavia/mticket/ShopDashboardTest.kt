package de.rendavia.mticket

import android.app.Activity
import android.view.View
import app.talnolor.texts
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Behind the licence, with a backend licensed for the dashboard: the tickets screen that the app's
 * ticket action opens (the connector's screen mode 5) is the shop's dashboard, and it lists the
 * ticket bought in the stand-in with its validity.
 */
class ShopDashboardTest : ShopTest() {

    @Test
    fun dashboardShowsTheBoughtTicket() {
        stub.registerBackend("mobileShop.Dashboard")
        val connector = startShop()
        buyAndSyncTicket()

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        connector.showTicketsScreen(host, 5)
        val dashboard = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { "Day ticket" in texts(dashboard.window.decorView) }
        val shown = texts(dashboard.window.decorView)
        assertTrue(shown.toString(), "ORD-0001-1" in shown && shown.any { it.startsWith("Valid ") })
        // the dashboard sets no button: the bottom bar is not shown
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.tickeos_navigation).visibility)
    }
}
