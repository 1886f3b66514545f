package de.talnolor.ticketing.web

import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.talnolor.EmobilEndRideFragment
import app.talnolor.TicketFetchers
import app.talnolor.UsageStatus
import app.talnolor.XBookFragment
import app.talnolor.idle
import app.talnolor.postJson
import app.talnolor.startBookingStub
import app.talnolor.stopStub
import app.talnolor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * The e-mobility booking details: the entitlement of an e-car booked at the booking stand-in
 * (stubs/booking/server.py) is a ticket of the ticket list (msp://open?entitlement=&provider=stadtmobil_emobil);
 * a tap on it opens the e-mobility booking details screen (XBookFragment, through NativeTicketFetcher), which
 * shows the car, its station and key box; its end button opens the end-ride screen (EmobilEndRideFragment),
 * where the ride is ended at a return place chosen there.
 */
@RunWith(RobolectricTestRunner::class)
class XBookScreenTest {

    @Test
    fun eCarTicketOpensItsBookingDetailsWhereTheRideEnds() {
        val (server, url) = startBookingStub()
        try {
            val offer = postJson("$url/offers", """{"providerId": "stadtmobil_emobil", "vehicleId": "ecar-2",
                "context": {"latitude": 52.5251, "longitude": 13.3694}}""").getString("id")
            val orderNumber = postJson("$url/orders", """{"items": [{"offerId": "$offer"}]}""").getString("orderNumber")
            postJson("$url/orders/$orderNumber/confirm", "{}")

            val navigation = openBookedTicket(url, orderNumber, "E-Car 2", "stadtmobil_emobil")

            val screen = waitFor(Duration.ofMillis(100)) { navigation.getCurrentScreen(true) as? XBookFragment }
            val box = waitFor(Duration.ofMillis(100)) { screen.view?.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_station_box) }
            waitFor(Duration.ofMillis(100)) { box.text.toString() == "Box Nord" }
            val view = screen.requireView()
            assertEquals("Car $orderNumber", view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_vehicle_number).text.toString())
            assertEquals("Station Hauptbahnhof", view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_station).text.toString())

            // the ride is ended on the end-ride screen, at the return place chosen there
            val endRide = view.findViewById<Button>(de.talnolor.spf.R.id.button_xbook_end_ride)
            waitFor(Duration.ofMillis(100)) { endRide.isShown && screen.viewModel.usageStatus.value == UsageStatus.IN_USE }
            endRide.performClick()
            idle()
            val endScreen = waitFor(Duration.ofMillis(100)) { navigation.getCurrentScreen(true) as? EmobilEndRideFragment }
            val places = waitFor(Duration.ofMillis(100)) { endScreen.view?.findViewById<RadioGroup>(de.talnolor.android.R.id.list_emobil_return_places)?.takeIf { it.childCount == 2 } }
            assertEquals("Alexanderplatz", (places.getChildAt(1) as RadioButton).text.toString())
            places.getChildAt(1).performClick()
            endScreen.requireView().findViewById<Button>(de.talnolor.android.R.id.button_emobil_end_ride).performClick()
            val ended = waitFor(Duration.ofMillis(100)) { ShadowAlertDialog.getLatestDialog() as? AlertDialog }
            ended.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            val details = waitFor(Duration.ofMillis(100)) { navigation.getCurrentScreen(true) as? XBookFragment }
            assertEquals(UsageStatus.USAGE_ENDED, details.viewModel.usageStatus.value)
            // from Hauptbahnhof to Alexanderplatz
            val distance = waitFor(Duration.ofMillis(100)) { details.view?.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_distance) }
            waitFor(Duration.ofMillis(100)) { distance.text.toString() == "3 km" }
        } finally {
            TicketFetchers.fetchers = emptyList()
            server.stopStub()
        }
    }
}
