package app.talnolor

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.takemethere.view.TakeMeThereItemView
import de.talnolor.ui.view.ConnectionView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A take-me-there destination added (name, icon, location) shows on the home screen's bar; its tile searches the trip there. */
@RunWith(RobolectricTestRunner::class)
class TakeMeThereTest {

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

    @After
    fun fresh() {
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        History.resetRepositories()
    }

    private fun newDestination() = FavoriteLocationViewModel(SmartLocationCandidate.getEmpty(), true)

    @Test
    fun addedDestinationsTileSearchesTheTripThere() {
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context))
        AppMainConfig.instance.properties.properties.apply {
            setProperty("BASE_QUERY", HciStub.url)
            setProperty("HOME_MODULES", "TAKE_ME")
        }
        AppContextProvider.setAppContext(context)
        ConfigStore.connectionGroups = null
        assertTrue(runBlocking { ServerInfoRequester.request(context, ServerInfoRequestParams()) }.isSuccess)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val gps = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.95; longitude = 9.69; accuracy = 10f; time = System.currentTimeMillis()
        }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)

        newDestination().apply {
            setAlias("Lake")
            setIcon(CandidateIcon.CandidateIconData(iconKey = "sport"))
            setMainMast(Location.deserialize("A=1@O=Seepark@X=9640000@Y=50882000@L=900009@"))
            saveFavorite()
        }

        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get() as MainActivity
        val bar = ((activity.talnolorViewNavigation.getCurrentScreen(true) as FavoritesStore).adapter.views.single() as HomeModuleTakeMeView).takeMeThereView
        val tile = await("tile") { (0 until bar.childCount).map { bar.getChildAt(it) as TakeMeThereItemView }.firstOrNull { it.candidate.title == "Lake" } }
        assertEquals("sport", tile.candidate.iconKey)
        tile.performClick()

        val list = await("trips") {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view
                ?.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_connection)?.takeIf { it.childCount > 0 }
        }
        (0 until list.childCount).forEach { assertEquals("Seepark", (list.getChildAt(it) as ConnectionView).connection!!.arrivalStop.location.name) }
    }

    @Test
    fun aDestinationWithoutLocationNameIsNotStored() {
        val model = newDestination().apply { setAlias("Lake"); setIcon(CandidateIcon.CandidateIconData(iconKey = "sport")) }
        model.completeState.observeForever { }
        assertFalse(model.completeState.value!!)
        model.saveFavorite()
        assertTrue(History.getQuickAccessLocationHistory().items.isEmpty())
    }
}
