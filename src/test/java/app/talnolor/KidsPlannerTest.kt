package app.talnolor

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.DialTakeMeThereItemView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The kids planner (nav action KidsConnection): the dial shows a take-me-there favourite; its tap searches the trip there from the current position and lists the stand-in's connections. */
@RunWith(RobolectricTestRunner::class)
class KidsPlannerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun <T> await(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun dialFavouriteFindsTripsThere() {
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        AppContextProvider.setAppContext(context)
        ConfigStore.connectionGroups = null
        assertTrue(runBlocking { ServerInfoRequester.request(context, ServerInfoRequestParams()) }.isSuccess)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val seepark = Location.deserialize("A=1@O=Seepark@X=9640000@Y=50882000@L=900009@")!!
        History.getLocationHistoryRepository().put(SmartLocation(seepark, "Lake", quickAccessTimestamp = System.currentTimeMillis()))
        val gps = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.95; longitude = 9.69; accuracy = 10f; time = System.currentTimeMillis()
        }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)

        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get() as MainActivity
        shadowOf(Looper.getMainLooper()).idle()
        KidsConnection.execute(activity, activity.talnolorViewNavigation)
        val dial = await("dial") { activity.talnolorViewNavigation.getCurrentScreen() as? DialRequestFragment }
        val item = await("favourite on the dial") {
            dial.view?.findViewById<View>(de.talnolor.spf.R.id.kidsapp_selection_circle)?.let { circle ->
                (0 until (circle as android.view.ViewGroup).childCount).map { circle.getChildAt(it) }
                    .filterIsInstance<DialTakeMeThereItemView>().firstOrNull { it.item != null }
            }
        }
        item.performClick()

        val overview = await("trip list") { activity.talnolorViewNavigation.getCurrentScreen() as? KidsAppOverviewScreen }
        val trips = await("trips") { overview.connections.takeIf { it.isNotEmpty() } }
        trips.forEach {
            assertEquals("Seepark", it.arrivalStop.location.name)
        }
    }
}
