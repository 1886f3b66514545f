/*
 * Hosts LocationInfoFragment in a plain FragmentActivity, not the app's main activity, with the
 * app context registered and the HciStub server in use. It then checks the product list the
 * fragment builds for Lindenau Hbf. The fragment receives the request only as a StationBoardQuery
 * serialized under ARG_REQUEST_PARAMS.
 */
package app.talnolor

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.ui.view.CustomListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The location info screen of a station lists the lines serving it, from the stand-in server's LocDetails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class LocationInfoScreenTest {

    @Test
    fun stationShowsItsLines() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // Registered before any fragment exists, for code that reads the context through
        // AppContextProvider.
        AppContextProvider.setAppContext(context)
        useHciStub()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup creates and starts it.
        controller.get().setTheme(de.talnolor.android.R.style.HaConTheme_Main)
        val activity = controller.setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        val query = StationBoardQuery(Location("Lindenau Hbf", 1), null, true)
        val screen = LocationInfoFragment().apply { arguments = bundleOf("ARG_REQUEST_PARAMS" to query.serialize(0)) }
        // commitNow attaches the fragment synchronously, so requireView works right after.
        activity.supportFragmentManager.beginTransaction().add(content.id, screen).commitNow()

        val products = screen.requireView().findViewById<CustomListView>(de.talnolor.spf.R.id.list_location_products)
        // Waits for at least three rows; the exact count below then rules out a fourth.
        waitFor { products.childCount >= 3 }
        assertEquals("Lindenau Hbf", screen.location!!.name)
        assertEquals(3, products.childCount)
        assertTrue(screen.requireView().findViewById<View>(de.talnolor.spf.R.id.list_location_products_container).visibility == View.VISIBLE)
    }
}
