/*
 * Exercises LocationSearchFragment in the started app against the HciStub server. One test shows
 * the screen through talnolorViewNavigation and collects its result through FragmentResultManager.
 * The other reaches it from the connection request screen's start field. Lists are laid out with
 * layOut before view holders are read, and waitFor polls the adapter until hints or suggestions
 * arrive.
 */
package app.talnolor

import android.app.Application
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.getLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The location search screen: an unmatched name shows its message; part of a station's name lists the stand-in server's matches, a tap
 * returns the station; the planner's start field offers the current position first.
 */
@RunWith(RobolectricTestRunner::class)
class LocationSearchScreenTest {

    @Test
    fun typedNameListsMatchesAndATapReturnsTheStation() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        HciStub.configure(context)
        // Set before startApp, together with HciStub.configure above.
        AppMainConfig.instance.properties.properties.setProperty("BASE_QUERY", HciStub.url)
        val activity = startApp()

        val results = mutableListOf<Bundle>()
        // Registered on the activity under the key test, the same key given to setupLocationSearch
        // below.
        FragmentResultManager.registerListener("test", activity) { _, bundle -> results.add(bundle) }
        val screen = LocationSearchFragment()
        // The 200 passed here comes back as LocationSearch.ResultId in the result bundle, as the
        // assertion below expects.
        LocationSearchUtils.setupLocationSearch(screen, LocationSearchConfig(), "test", 200)
        activity.talnolorViewNavigation.showView(screen, 7)
        idle()

        // An unmatched name shows the screen's message in place of the list.
        screen.inputField!!.setText("Xyzzy")
        // Waits until the adapter has a hint, then compares it with the empty-result string.
        waitFor { screen.resultsAdapter.hint != null }
        assertEquals(activity.getString(de.talnolor.spf.R.string.haf_locationadapter_empty), screen.resultsAdapter.hint.toString())

        screen.inputField!!.setText("Lindenau")
        val list = screen.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)
        // Waits for an online suggestion, since history entries can arrive sooner.
        waitFor { screen.resultsAdapter.suggestions.orEmpty().any { it.fromOnline } }
        // The server's matches, best first (history entries of earlier tests may come before them).
        val online = screen.resultsAdapter.suggestions.filter { it.fromOnline }.map { it.location.name }
        assertEquals("Lindenau Hbf", online.first())
        assertFalse(online.contains("Ostheim"))
        // Adapter position of the first online match, used after layout to reach its view holder.
        val row = screen.resultsAdapter.suggestions.indexOfFirst { it.fromOnline }

        // The list is laid out first, because findViewHolderForAdapterPosition only finds holders
        // of laid-out rows.
        list.layOut(1920)
        (list.findViewHolderForAdapterPosition(row)!!.itemView as LocationView).performClick()
        idle()

        // Exactly one bundle: the single tap must deliver one result, not several.
        assertEquals(1, results.size)
        assertEquals(200, results[0].getInt("LocationSearch.ResultId"))
        assertEquals("Lindenau Hbf", results[0].getLocation("LocationSearch.ResultLocation")!!.name)
    }

    @Test
    fun theStartFieldOffersTheCurrentPosition() {
        useHciStub()
        val activity = startApp()
        MainNavigationHandler(activity).performNavigation(activity, "connection")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        // Opens the location search for the start field; getCurrentScreen(false) below returns it.
        request.presenter.selectOrigin(false)
        idle()
        val search = activity.talnolorViewNavigation.getCurrentScreen(false) as LocationSearchFragment
        // Waits only until suggestions is non-null; the content is checked through the laid-out
        // first row.
        waitFor { search.resultsAdapter.suggestions }
        val list = search.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)
        list.layOut(1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as LocationView
        assertEquals(activity.getString(de.talnolor.spf.R.string.haf_current_position), first.findViewById<TextView>(de.talnolor.spf.R.id.text_location_name).text.toString())

        first.performClick()
        idle()
        // The request holder is copied after the click, so the asserted type is the one the tap on
        // the first row stored.
        assertEquals(98, request.presenter.requestHolder.copyValue()!!.start!!.type)
    }
}
