/*
 * Drives a Tier booking and a sign-in through the app against local server processes. The booking
 * server is started once in startServer, and its process and address are kept in the companion's
 * server and url, which both tests share; stopServer ends it after the last test. In the first
 * test the order number that TierBookingViewModel receives becomes the orderId of
 * TierBookingDetailsViewModel. The details model then needs requestDetails, startUpdates, and two
 * canPause notifications before END_USAGE is sent. Afterwards the test reads the server's /state
 * directly. The second test starts its own sign-in server and follows the browser's redirect back
 * into TalnolorApp.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import app.talnolor.BookingScreen
import app.talnolor.grantPermissions
import app.talnolor.idle
import app.talnolor.signInInBrowser
import app.talnolor.startBookingStub
import app.talnolor.startStub
import app.talnolor.stopStub
import de.talnolor.app.MainConfig
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.viewmodel.TierBookingDetailsViewModel.UsageState
import de.talnolor.main.TalnolorApp
import de.talnolor.openid.OpenIdLoginDialog
import org.json.JSONObject
import app.talnolor.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/**
 * A Tier scooter booked from the customer's position at the booking stand-in (stubs/booking/server.py):
 * its usage shows as active, ending it there shows it ended and frees the vehicle; a booking screen
 * asks a signed out customer to sign in (at the sign-in stand-in, stubs/openid) before it shows its content.
 */
@RunWith(RobolectricTestRunner::class)
class TierBookingTest {

    @Test
    fun vehicleBookedNearThePositionIsActiveThenEnded() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val service = BookingService(url)
        // The vehicle and position on offerRequestDto must be set before performOrderRequest,
        // which sends them; orderNumber is filled asynchronously, so the test waits for it.
        val booking = TierBookingViewModel(context, service)
        booking.offerRequestDto.vehicleId = "scooter-17"
        booking.offerRequestDto.context.latitude = 52.5219
        booking.offerRequestDto.context.longitude = 13.4132
        booking.performOrderRequest()
        waitFor { booking.orderNumber.value != null }

        val details = TierBookingDetailsViewModel(context, service)
        // An empty observer keeps the LiveData active, since a LiveData derived by map or
        // switchMap only updates its value while it is observed.
        details.usageState.observeForever { }
        // canPause is told of the loading flag at once and of the usage's operations once they are known
        var operationsTold = 0
        details.canPause.observeForever { operationsTold++ }
        // orderId must be set before requestDetails, which loads that order from the server.
        details.orderId = booking.orderNumber.value!!.peek()
        details.requestDetails()
        waitFor { details.usageState.value == UsageState.ACTIVE }
        details.startUpdates()
        // The order data is known only once startUpdates has delivered a response with items; the
        // phone number is read after that.
        waitFor { details.orderData.value?.response?.items != null }
        // The let block registers an empty observer first and then returns the value, for the same
        // reason as usageState above.
        assertEquals("+49 30 1234567", details.phoneNumber.let { it.observeForever { }; it.value })

        // ended where the customer stands now, once the usage's operations (END_USAGE) are known
        waitFor { operationsTold >= 2 }
        // The end position (52.5301) differs from the booking position (52.5219), so the server
        // state below shows which one was stored where.
        details.executeOperation("END_USAGE", GeoLocation(3, 52.5301, 13.4022))
        waitFor { details.usageState.value == UsageState.PAST }
        assertEquals(UsageState.PAST, details.usageState.value)
        // The state is read from the server itself, not from the app, to check the effect of
        // ending the usage.
        val state = JSONObject(URL("$url/state").readText())
        val vehicle = state.getJSONArray("vehicles").getJSONObject(0)
        assertFalse(vehicle.getBoolean("booked"))
        // The vehicle now stands where the usage ended, while the usage keeps its start location;
        // the 1e-9 tolerance only absorbs floating point noise.
        assertEquals(52.5301, vehicle.getJSONObject("position").getDouble("latitude"), 1e-9)
        val usage = state.getJSONObject("orders").getJSONObject(details.orderId!!).getJSONObject("usage")
        assertEquals(52.5219, usage.getJSONObject("startLocation").getDouble("latitude"), 1e-9)
        assertEquals(119, usage.getInt("price"))
    }

    /**
     * Its only content is a TextView reading "booking", so finding that text tells whether the
     * screen's content is shown yet.
     */
    class SignInFirstScreen : BookingScreen() {
        override fun createContent(inflater: LayoutInflater, layout: ConstraintLayout): View = TextView(requireContext()).apply { text = "booking" }
    }

    @Test
    fun signedOutCustomerSignsInBeforeTheScreenShows() {
        val (signIn, address) = startStub("openid/server.py")
        grantPermissions(camera = false)
        val app = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        idle()
        // Both endpoints point at the sign-in server started above and are set before the screen
        // is shown, so the login dialog uses them.
        MainConfig.instance.properties.properties.setProperty("OPENID_AUTH_URL", "$address/authorize")
        MainConfig.instance.properties.properties.setProperty("OPENID_TOKEN_URL", "$address/token")
        val activity = app.get()
        val screen = SignInFirstScreen()
        activity.talnolorViewNavigation.showScreen(screen, 0)
        // The sign-in dialog appears as a child fragment tagged "loginScreen" once the screen is
        // added.
        waitFor { screen.isAdded && screen.childFragmentManager.findFragmentByTag("loginScreen") != null }
        val login = screen.childFragmentManager.findFragmentByTag("loginScreen") as OpenIdLoginDialog
        waitFor { login.view != null }
        assertNull(screen.view!!.findViewWithText("booking"))

        // the sign-in page in the browser, whose redirect link comes back to the app
        ((login.view as ViewGroup).getChildAt(0) as Button).performClick()
        // Stopping, delivering the redirect as a VIEW intent, and restarting mimic leaving for the
        // browser and coming back through its link; signInInBrowser takes the URL the button
        // started.
        app.pause().stop()
        app.newIntent(Intent(Intent.ACTION_VIEW, signInInBrowser(shadowOf(activity).nextStartedActivity.data!!, "ben", "hbf-2024")))
        app.restart().resume()
        waitFor { screen.view!!.findViewWithText("booking") != null }
        assertNull(screen.childFragmentManager.findFragmentByTag("loginScreen"))
        signIn.stopStub()
    }

    /**
     * findViewsWithText gathers matching descendants into the list; firstOrNull turns "none found"
     * into null.
     */
    private fun View.findViewWithText(text: String): View? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()

    private fun waitFor(condition: () -> Boolean) = waitFor(Duration.ofMillis(100), condition)

    companion object {
        // Both are lateinit and set only by startServer, so they are usable in the tests only
        // after the class setup has run.
        private lateinit var server: Process
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val (process, address) = startBookingStub()
            server = process
            url = address
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopStub()
    }
}
