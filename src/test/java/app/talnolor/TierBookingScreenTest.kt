package app.talnolor

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.MainConfig
import de.talnolor.booking.viewmodel.TierBookingViewModel
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher
import de.talnolor.ticketing.web.TicketStorage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * A Tier scooter booked at the booking stand-in (stubs/booking/server.py) is opened from its entitlement in the web
 * ticket list, as the app opens booking tickets (NativeTicketFetcher), shows its vehicle on the Tier booking details
 * screen, and is ended there.
 */
@RunWith(RobolectricTestRunner::class)
class TierBookingScreenTest {

    // The screens and NativeTicketFetcher are out of the build until ActionRunnable2 (their base's hotline case 12) is in:
    // this passes with that dispatcher cut to its case 12.
    @Ignore("waits for ActionRunnable2, see build/left-out/app.txt")
    @Test
    fun scooterBookedIsOpenedFromItsTicketAndEnded() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // the customer has accepted the provider's conditions already
        val data = File.createTempFile("booking", ".json").apply { deleteOnExit() }
        data.writeText(File("stubs/booking/data.json").readText().replace("false", "true"))
        val (server, url) = startStub("booking/server.py", "--data", data.absolutePath)
        try {
            val activity = startApp(camera = false)
            listOf(MainConfig.instance, AppMainConfig.instance).forEach { it.properties.properties.setProperty("XBOOK_BASE_URL", url) }
            OpenIdTokenProvider.store(context, "token-of-anna")
            // the fetchers that TICKETING_ENABLED registers at the start, by their class names
            TicketFetchers.fetchers = listOf(Class.forName(context.getString(de.talnolor.spf.R.string.haf_class_name_ticket_fetcher_native)).newInstance() as TicketFetcher)

            val booking = TierBookingViewModel(context, getBookingService())
            booking.offerRequestDto.vehicleId = "scooter-17"
            booking.offerRequestDto.context.latitude = 52.5219
            booking.offerRequestDto.context.longitude = 13.4132
            booking.performOrderRequest()
            val orderId = waitFor(step) { booking.orderNumber.value?.peek() }
            // the entitlement, as the web ticketing page stores it
            TicketStorage.getInstance().replaceAll(listOf(Ticket().apply {
                id = orderId; name = "TIER"; validUntil = System.currentTimeMillis() + 3600_000L; status = Ticket.State.LOADED
                loadURL = "msp://open?entitlement=$orderId&provider=tier"
            }))

            // the web ticket list, as the web ticketing's handler opens it
            activity.talnolorViewNavigation.showFragment(TicketListScreen(), null, 7)
            val list = waitFor(step) { activity.findViewById<RecyclerView>(de.talnolor.spf.R.id.ticketweb_tickets_recyclerview)?.takeIf { it.adapter!!.itemCount >= 2 } }
            list.layOut(1920)
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(de.talnolor.spf.R.id.ticketweb_title_text)?.text == "TIER" }
                .findViewById<View>(de.talnolor.spf.R.id.tariffentry_webview).performClick()

            // the booking details screen of the ticket's provider
            val screen = waitFor(step) { activity.talnolorViewNavigation.getCurrentScreen(true)?.view?.takeIf { it.findViewById<View>(de.talnolor.android.R.id.text_tier_scooter_no) != null } }
            val scooter = waitFor(step) { screen.findViewById<TextView>(de.talnolor.android.R.id.text_tier_scooter_no)?.takeIf { it.text.isNotEmpty() } }
            assertEquals("Scooter 4711", scooter.text.toString())
            val endRide = waitFor(step) { screen.findViewById<Button>(de.talnolor.android.R.id.button_tier_end_ride)?.takeIf { it.visibility == View.VISIBLE && it.isEnabled } }
            endRide.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            val vehicle = waitFor(step) {
                JSONObject(URL("$url/state").readText()).getJSONArray("vehicles").getJSONObject(0).takeIf { !it.getBoolean("booked") }
            }
            assertFalse(vehicle.getBoolean("booked"))
            waitFor(step) { screen.findViewById<View>(de.talnolor.android.R.id.text_tier_counter)?.takeIf { it.visibility == View.GONE } }
        } finally {
            TicketFetchers.fetchers = emptyList()
            server.stopStub()
        }
    }

    private val step = Duration.ofMillis(100)
}
