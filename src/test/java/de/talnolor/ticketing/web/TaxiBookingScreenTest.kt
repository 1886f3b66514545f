/*
 * A taxi is booked through TaxiBookingViewModel against the booking server from startBookingStub,
 * and its order number is read. openBookedTicket then opens that booking from the ticket list. The
 * details screen's texts are checked, and the booking is cancelled through the confirmation
 * dialog. The server and TicketFetchers.fetchers outlive the test, so the finally block resets
 * both even when an assertion fails.
 */
package de.talnolor.ticketing.web

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.talnolor.TaxiBookingDetailsFragment
import app.talnolor.TicketFetchers
import app.talnolor.UsageStatus
import app.talnolor.idle
import app.talnolor.startBookingStub
import app.talnolor.stopStub
import app.talnolor.waitFor
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.viewmodel.TaxiBookingViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The taxi booking details: the entitlement of a taxi booked at the booking stand-in (stubs/booking/server.py)
 * is a ticket of the ticket list (msp://open?entitlement=&provider=taxi_deutschland); a tap on it opens the
 * taxi booking details screen (TaxiBookingDetailsFragment, through NativeTicketFetcher), which shows the taxi
 * centre's address, hotline and message and the booking number; the booking is cancelled there.
 */
@RunWith(RobolectricTestRunner::class)
class TaxiBookingScreenTest {

    @Test
    fun taxiTicketOpensItsBookingDetailsWhereItIsCancelled() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // The server to stop and the base url that both the view model and openBookedTicket use.
        val (server, url) = startBookingStub()
        try {
            val booking = TaxiBookingViewModel(context, BookingService(url))
            booking.setStartPosition(52.5219, 13.4132)
            booking.performOrderRequest()
            // waitFor polls every 100 ms until the order request has set an order number, then
            // returns it.
            val orderNumber = waitFor(Duration.ofMillis(100)) { booking.orderNumber.value }.peek()

            // The ticket's entitlement is this order number, so the details screen loads the same
            // booking.
            val navigation = openBookedTicket(url, orderNumber, "Taxi 8", "taxi_deutschland")

            // The cast gives null until the details fragment is the current screen, which keeps
            // waitFor polling.
            val screen = waitFor(Duration.ofMillis(100)) { navigation.getCurrentScreen(true) as? TaxiBookingDetailsFragment }
            val address = waitFor(Duration.ofMillis(100)) { screen.view?.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_hq_address) }
            // The address is only filled once the booking details have loaded, so the equality
            // checks wait for it.
            waitFor(Duration.ofMillis(100)) { address.text.isNotEmpty() }
            val view = screen.requireView()
            assertEquals("Taxi Berlin, Persiusstr. 7, 10245 Berlin", address.text.toString())
            assertEquals("Taxi centre:\n+49 30 202020", view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_options).text.toString())
            assertEquals("Booking $orderNumber", view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_number).text.toString())
            waitFor(Duration.ofMillis(100)) { view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_message).text.toString() == "Your taxi is on its way" }

            // the booking is cancelled on the screen, after its question
            val cancel = view.findViewById<Button>(de.talnolor.spf.R.id.button_xbook_cancel_booking)
            // Clicking before the status is IN_USE could cancel a booking that the screen has not
            // yet loaded as active.
            waitFor(Duration.ofMillis(100)) { cancel.isShown && screen.getViewModel2().usageStatus.value == UsageStatus.IN_USE }
            cancel.performClick()
            // idle lets the confirmation dialog show before its positive button is pressed.
            idle()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor(Duration.ofMillis(100)) { screen.getViewModel2().usageStatus.value == UsageStatus.USAGE_CANCELED }
            // The cancel button hides once the status is USAGE_CANCELED.
            waitFor(Duration.ofMillis(100)) { !cancel.isShown }
        } finally {
            // openBookedTicket leaves its NativeTicketFetcher installed, so the list is emptied
            // here for later tests.
            TicketFetchers.fetchers = emptyList()
            server.stopStub()
        }
    }
}
