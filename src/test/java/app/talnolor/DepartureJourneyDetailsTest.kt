/*
 * Pushes a station board for Lindenau Hbf, clicks its first departure row and checks the journey
 * details screen that opens. Its stop list must name more than two stops, and the board's station
 * must be one of them. Each step waits for its screen or rows to appear before going on.
 */
package app.talnolor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Location
import de.talnolor.ui.view.StopLineView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A departure of the board opens its journey's details with the journey's stops. */
@RunWith(RobolectricTestRunner::class)
class DepartureJourneyDetailsTest {

    private fun rows(list: RecyclerView): List<View> {
        // The large size passed to layOut lets many rows be laid out, so they can be read as
        // children.
        list.layOut(20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun departureOpensItsJourneyWithItsStops() {
        useHciStub()
        val activity = startApp(camera = false)
        val at = searchTime()
        activity.talnolorViewNavigation.push(StationTableResultScreen().apply {
            arguments = StationTableResultScreen.Arguments.createArguments(true, Location("Lindenau Hbf", 1), at, false, false, false)
        }, 7)
        val board = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableResultScreen }
        val list = board.requireView().findViewById<RecyclerView>(de.talnolor.android.stationtable.R.id.list_station)
        val adapter = list.adapter as StationTableAdapter
        // Views with a negative adapter position, and rows that are not StopEntryItem entries, are
        // skipped, so the click lands on a departure.
        val row = waitFor { rows(list).firstOrNull { list.getChildAdapterPosition(it).let { p -> p >= 0 && adapter.getItem(p) is StopEntryItem } } }
        row.performClick()

        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? JourneyDetailsScreen }
        val names = waitFor {
            // The details fragment is a child fragment of the screen and is null until it has been
            // added.
            val fragment = details.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().firstOrNull()
            fragment?.let { rows(it.stopRecycler).filterIsInstance<StopLineView>().map { v -> v.stopNameView.text.toString() } }?.takeIf { it.isNotEmpty() }
        }
        // the whole run of the stand-in's line through the board's station
        assertTrue(names.toString(), names.size > 2 && "Lindenau Hbf" in names)
    }
}
