package de.talnolor.ticketing.web

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.BookingDetailsFragment2
import app.talnolor.MainActivity
import app.talnolor.OpenIdTokenProvider
import app.talnolor.TicketFetchers
import app.talnolor.TicketListScreen
import app.talnolor.UsageStatus
import app.talnolor.idle
import app.talnolor.layOut
import app.talnolor.startApp
import app.talnolor.startStub
import app.talnolor.stopStub
import app.talnolor.waitFor
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.viewmodel.TaxiBookingViewModel
import de.talnolor.ticketing.Ticket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/**
 * The taxi booking details: the entitlement of a taxi booked at the booking stand-in (stubs/booking/server.py)
 * is a ticket of the ticket list (msp://open?entitlement=&provider=taxi_deutschland); a tap on it opens the
 * taxi booking details screen (BookingDetailsFragment2, through NativeTicketFetcher), which shows the taxi
 * centre's address, hotline and message and the booking number; the booking is cancelled there.
 */
@RunWith(RobolectricTestRunner::class)
class TaxiBookingScreenTest {

    @Test
    fun taxiTicketOpensItsBookingDetailsWhereItIsCancelled() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // the customer has accepted the provider's conditions already
        val data = File.createTempFile("booking", ".json")
        data.writeText(File("stubs/booking/data.json").readText().replace("false", "true"))
        data.deleteOnExit()
        val (server, url) = startStub("booking/server.py", "--data", data.absolutePath)
        try {
            val booking = TaxiBookingViewModel(context, BookingService(url))
            booking.setStartPosition(52.5219, 13.4132)
            booking.performOrderRequest()
            val orderNumber = waitFor(Duration.ofMillis(100)) { booking.orderNumber.value }.peek()

            AppMainConfig.instance.properties.properties.setProperty("XBOOK_BASE_URL", url)
            // signed in earlier (the token of the app's sign-in)
            OpenIdTokenProvider.store(context, "token-ben")
            val activity = startApp(camera = false) as MainActivity
            TicketFetchers.fetchers = listOf(NativeTicketFetcher())
            TicketStorage.getInstance().replaceAll(listOf(Ticket().apply {
                id = "e-$orderNumber"; name = "Taxi 8"; status = Ticket.State.LOADED
                validUntil = System.currentTimeMillis() + 24 * 3600 * 1000L
                loadURL = "msp://open?entitlement=$orderNumber&provider=taxi_deutschland"
            }))
            val navigation = activity.talnolorViewNavigation
            navigation.showScreen(TicketListScreen(), 0)
            idle()

            val list = (navigation.getCurrentScreen(true) as TicketListScreen).requireView()
                .findViewById<RecyclerView>(de.talnolor.spf.R.id.ticketweb_tickets_recyclerview)
            waitFor { list.adapter!!.itemCount >= 2 }
            list.layOut(1920)
            list.getChildAt(1).findViewById<android.view.View>(de.talnolor.android.R.id.tariffentry_webview).performClick()

            val screen = waitFor(Duration.ofMillis(100)) { navigation.getCurrentScreen(true) as? BookingDetailsFragment2 }
            val address = waitFor(Duration.ofMillis(100)) { screen.view?.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_hq_address) }
            waitFor(Duration.ofMillis(100)) { address.text.isNotEmpty() }
            val view = screen.requireView()
            assertEquals("Taxi Berlin, Persiusstr. 7, 10245 Berlin", address.text.toString())
            assertEquals("Taxi centre:\n+49 30 202020", view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_options).text.toString())
            assertEquals("Booking $orderNumber", view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_number).text.toString())
            waitFor(Duration.ofMillis(100)) { view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_message).text.toString() == "Your taxi is on its way" }

            // the booking is cancelled on the screen, after its question
            val cancel = view.findViewById<Button>(de.talnolor.spf.R.id.button_xbook_cancel_booking)
            waitFor(Duration.ofMillis(100)) { cancel.isShown && screen.getViewModel2().usageStatus.value == UsageStatus.IN_USE }
            cancel.performClick()
            idle()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor(Duration.ofMillis(100)) { screen.getViewModel2().usageStatus.value == UsageStatus.USAGE_CANCELED }
            waitFor(Duration.ofMillis(100)) { !cancel.isShown }
        } finally {
            TicketFetchers.fetchers = emptyList()
            server.stopStub()
        }
    }
}
