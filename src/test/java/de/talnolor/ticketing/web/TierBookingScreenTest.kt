/*
 * Runs a Tier scooter booking from start to end against a local booking server.
 * TierBookingViewModel orders a vehicle, openBookedTicket opens the order as a ticket, and the
 * test drives the TierBookingDetailsFragment it lands on. The scooter number and tariff text shown
 * there come from the server's answer, and the screen's view model must hold the same order
 * number. Ending the ride needs a button tap and a confirming dialog. After that the usage status
 * leaves IN_USE and the end button hides. The finally block clears the global ticket fetchers and
 * stops the server, even when an assertion fails.
 */
package de.talnolor.ticketing.web

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.talnolor.TicketFetchers
import app.talnolor.TierBookingDetailsFragment
import app.talnolor.UsageStatus
import app.talnolor.idle
import app.talnolor.startBookingStub
import app.talnolor.stopStub
import app.talnolor.waitFor
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.viewmodel.TierBookingViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * Mobility booking from web ticketing: the entitlement of a Tier scooter booked at the booking stand-in
 * (stubs/booking/server.py) is a ticket of the ticket list (msp://open?entitlement=&provider=tier); a tap on it
 * opens the Tier booking details screen (through NativeTicketFetcher), which shows the booked scooter and its fares; the ride is ended there.
 */
@RunWith(RobolectricTestRunner::class)
class TierBookingScreenTest {

    @Test
    fun tierTicketOpensItsBookingDetailsWhereTheRideEnds() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // startBookingStub returns the running server together with the base URL that
        // BookingService and openBookedTicket talk to.
        val (server, url) = startBookingStub()
        try {
            val booking = TierBookingViewModel(context, BookingService(url))
            // The vehicle id and the position at booking time must be set on offerRequestDto
            // before performOrderRequest reads them.
            booking.offerRequestDto.vehicleId = "scooter-17"
            booking.offerRequestDto.context.latitude = 52.5219
            booking.offerRequestDto.context.longitude = 13.4132
            booking.performOrderRequest()
            // orderNumber is filled asynchronously, so waitFor polls it every 100 ms until it
            // holds a value.
            val orderNumber = waitFor(Duration.ofMillis(100)) { booking.orderNumber.value }.peek()

            val navigation = openBookedTicket(url, orderNumber, "E-Scooter 17", "tier")

            // The details screen appears only after the ticket has been resolved into a booking,
            // so every view lookup below waits instead of asserting at once.
            val screen = waitFor(Duration.ofMillis(100)) { navigation.getCurrentScreen(true) as? TierBookingDetailsFragment }
            val scooter = waitFor(Duration.ofMillis(100)) { screen.view?.findViewById<TextView>(de.talnolor.android.R.id.text_tier_scooter_no) }
            val tariff = screen.requireView().findViewById<TextView>(de.talnolor.android.R.id.text_tier_tariff)
            // Waits until the tariff has text and the scooter number reads Scooter 4711 before the
            // tariff line is compared.
            waitFor(Duration.ofMillis(100)) { tariff.text.isNotEmpty() && scooter.text.toString() == "Scooter 4711" }
            assertEquals("€0.19 per minute, €1.00 to unlock", tariff.text.toString())
            assertEquals(orderNumber, screen.viewModel.bookingId)

            // the ride is ended on the screen, after its question
            val endRide = screen.requireView().findViewById<Button>(de.talnolor.android.R.id.button_tier_end_ride)
            // The click waits until the end button is shown and the view model reports IN_USE.
            waitFor(Duration.ofMillis(100)) { endRide.isShown && screen.viewModel.usageStatus.value == UsageStatus.IN_USE }
            endRide.performClick()
            // idle lets the click open its confirmation dialog before the test looks the dialog
            // up.
            idle()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Either ended status is accepted: the test does not require a price to be available
            // at this point.
            waitFor(Duration.ofMillis(100)) { screen.viewModel.usageStatus.value == UsageStatus.USAGE_ENDED_AND_PRICE_AVAILABLE
                || screen.viewModel.usageStatus.value == UsageStatus.USAGE_ENDED }
            // The end button hides once the ride has ended, which is the last visible effect
            // checked.
            waitFor(Duration.ofMillis(100)) { !endRide.isShown }
        } finally {
            // TicketFetchers.fetchers is global, so the fetchers registered during the test are
            // removed before the next test runs.
            TicketFetchers.fetchers = emptyList()
            server.stopStub()
        }
    }
}
