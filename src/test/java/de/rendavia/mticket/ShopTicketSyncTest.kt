package de.rendavia.mticket

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.view.ViewGroup
import app.talnolor.texts
import com.google.gson.Gson
import de.rendavia.mticket.common.ServerTimeManager
import de.rendavia.mticket.model.ticket.CountdownSecurityMethod
import de.rendavia.mticket.services.BaseHttpService
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService
import de.rendavia.mticket.ticket.TickeosTicketActivity
import de.rendavia.mticket.view.clock.TickeosTicketClock
import de.rendavia.mticket.view.ticket.CountdownView
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Behind the licence (the test registers a backend pointing at stubs/shop/server.py), the logged-in
 * customer buys a day ticket in the stand-in through the shop's cart price and buy requests. The
 * ticket sync (ticket ids, then their meta) and the template download fetch it from the stand-in's
 * order; the connector counts it as valid, its ticket list shows it, and a tap opens the ticket,
 * whose header shows the title, the clock and the validity of the valid state.
 */
class ShopTicketSyncTest : ShopTest() {

    @Test
    fun purchasedTicketIsSyncedListedAndShown() {
        stub.registerBackend()
        val connector = startShop()
        buyAndSyncTicket()
        assertEquals(listOf("ORD-0001-1"), connector.getValidTicketsList(context))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        connector.showTicketListScreen(host, false)
        val list = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { "Day ticket" in texts(list.window.decorView) }
        assertTrue(texts(list.window.decorView).toString(), "ORD-0001-1" in texts(list.window.decorView))
        click(list.window.decorView, "Day ticket")

        val opened = shadowOf(list).nextStartedActivity
        assertEquals(TickeosTicketActivity::class.java.name, opened.component!!.className)
        val ticket = Robolectric.buildActivity(TickeosTicketActivity::class.java, opened).setup().get()
        val headerView = waitFor { ticket.findViewById<ViewGroup>(R.id.tickeos_ticket_header)?.takeIf { "Day ticket" in texts(it) } }
        val header = texts(headerView)
        assertTrue(header.toString(), header.any { it.startsWith("Valid until ") })
        assertTrue(views(headerView).any { it is TickeosTicketClock })
    }

    @Test
    fun serverTimeBeforeAnySyncIsDeviceTime() {
        // the device has been up for a day when the shop starts for the first time
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        ServerTimeManager.restoreServerTime(context)
        val skew = ServerTimeManager.getServerTimeMillis() - System.currentTimeMillis()
        assertTrue("server time is off by $skew ms", Math.abs(skew) < 60_000)
    }

    @Test
    fun eachDownloadJobReportsToItsOwnReceiver() {
        stub.registerBackend()
        val service = Robolectric.setupService(TicketDownloadService::class.java)
        val reported = mutableListOf<String>()
        fun job(name: String) = Intent(context, TicketDownloadService::class.java).putExtra(BaseHttpService.RESULT_RECEIVER,
            object : ResultReceiver(null) { override fun onReceiveResult(code: Int, data: Bundle?) { reported += name } })
        service.onHandleWork(job("first"))
        service.onHandleWork(job("second"))
        assertTrue(reported.toString(), "second" in reported)
    }

    @Test
    fun countdownWithoutSchemataShowsItsDefaultText() {
        // a header countdown whose security method has a default text but no texts by threshold
        val method = Gson().fromJson("""{"type":"countdown","schemata_default":"%mm%:%ss%"}""", CountdownSecurityMethod::class.java)
        val countdown = CountdownView(context, method, System.currentTimeMillis() + 90_000)
        countdown.refresh()
        assertEquals("%mm%:%ss%", countdown.currentText)
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
