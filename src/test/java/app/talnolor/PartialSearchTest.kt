package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductLineView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A leg's partial search in the details: 'later' in its dialog opens the overview of the trips that the server finds with a later run of that leg. */
@RunWith(RobolectricTestRunner::class)
class PartialSearchTest {

    @Test
    fun laterOnALegShowsTheOverviewOfTheNewTrips() {
        useHciStub()
        loadServerInfo()
        val activity = startApp()
        showConnectionRequestResult(activity,
            ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), searchTime(), true))
        val navigation = activity.talnolorViewNavigation
        val list = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.takeIf { it.layOut(); it.childCount > 0 }
        }
        val row = list.getChildAt(0) as ConnectionView
        val connection = row.connection!!
        row.performClick()
        val details = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById<CustomListView>(R.id.list_connection)
                ?.takeIf { it.layOut(); it.childCount > 0 }
        }

        // the last leg that can be searched later (the tram to Seepark): its partial search button, 'later' and OK
        val line = lineViews(details).last { it.section!!.isExpanded(false) }
        val leg = line.section!!
        line.findViewById<View>(R.id.button_partial_search).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<RadioButton>(R.id.radio_ps_later)!!.isChecked)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val overview = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.takeIf { it !== list && run { it.layOut(); it.childCount > 0 } }
        }
        val found = (0 until overview.childCount).map { (overview.getChildAt(it) as ConnectionView).connection!! }
        // each new trip is the connection with a run of that leg at least the default offset (5 min) after its own
        val earliest = connection.date.withTime(leg.departureStop.departureTime).apply { addMinutes(5) }
        for (trip in found) {
            val part = (0 until trip.sectionCount).map { trip.getSection(it) }
                .first { it.departureStop.location.name == leg.departureStop.location.name }
            assertTrue(!trip.date.withTime(part.departureStop.departureTime).isBefore(earliest, false))
        }
        assertEquals(listOf("Bergdorf", "Seepark"), listOf(found.first().departureStop.location.name, found.first().arrivalStop.location.name))
    }

    private fun lineViews(view: View): List<ProductLineView> = when (view) {
        is ProductLineView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lineViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
