/*
 * Starts the stop picker with an ACTION_GET_STOP intent against the HCI test server, types a
 * station name into its location search screen and taps the matching online result. The picker
 * must then finish with RESULT_OK and put the station's name, id and y coordinate into the result
 * extras.
 */
package de.talnolor.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.HciStub
import app.talnolor.LocationSearchFragment
import app.talnolor.grantPermissions
import app.talnolor.idle
import app.talnolor.layOut
import app.talnolor.waitFor
import de.talnolor.ui.view.LocationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stop picker the ticket shop starts (ACTION_GET_STOP): a station found at the stand-in server and tapped is its result. */
@RunWith(RobolectricTestRunner::class)
class StationFinderTest {

    @Test
    fun tappedStationIsThePickersResult() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions(camera = false)
        HciStub.configure(context)
        // BASE_QUERY is pointed at the test server's address, so the online suggestions come from
        // it.
        AppMainConfig.instance.properties.properties.setProperty("BASE_QUERY", HciStub.url)
        val intent = Intent(StationFinder.ACTION_GET_STOP).setClassName(context, StationFinder::class.java.name)
            .putExtra("showtitle", "").putExtra("showhint", "").putExtra("filter.currentPos", true)
        val activity = Robolectric.buildActivity(StationFinder::class.java, intent).setup().get()
        val screen = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? LocationSearchFragment }

        screen.inputField!!.setText("Lindenau")
        // Local suggestions can arrive first. Waiting for one marked fromOnline makes sure the
        // server's answer has reached the adapter before the list is searched.
        waitFor { screen.resultsAdapter.suggestions.orEmpty().any { it.fromOnline } }
        val list = screen.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)
        // A RecyclerView has no child views until it is laid out. The height has to leave room for
        // the server's match as well as any rows shown before it.
        list.layOut(1920)
        // the server's best match (the notice on current positions and history entries may come before it)
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<LocationView>()
            .first { it.viewModel?.location?.name == "Lindenau Hbf" }.performClick()
        idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("Lindenau Hbf", result.getStringExtra("station.name"))
        // The defaults -1 and 0 differ from the expected values, so a missing extra fails the
        // assertion instead of passing by chance.
        assertEquals(900001, result.getIntExtra("station.id", -1))
        assertEquals(50900000, result.getIntExtra("station.geo.y", 0))
    }
}
