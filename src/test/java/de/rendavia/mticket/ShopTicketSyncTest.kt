package de.rendavia.mticket

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.common.GsonProvider
import de.rendavia.mticket.model.buy.BuyRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResult
import de.rendavia.mticket.model.cartprice.TransactionCart
import de.rendavia.mticket.request.buy.BuyTicketRequest
import de.rendavia.mticket.request.cartprice.CartPriceRequest
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService
import de.rendavia.mticket.services.sync.tickets.TicketSyncService
import de.rendavia.mticket.session.SessionManager
import de.rendavia.mticket.ticket.TickeosTicketActivity
import de.rendavia.mticket.view.clock.TickeosTicketClock
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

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

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
