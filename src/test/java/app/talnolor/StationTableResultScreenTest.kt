/*
 * Tests that StationTableResultScreen shows the board for "Lindenau Hbf" at a given search time.
 * The board helper hosts the screen in a bare FragmentActivity and returns its departure list once
 * the caller's condition on that list holds. One test reads an ordered board of departures; the
 * other reads a day without journeys that shows only the no-results row. setUp must run before
 * board, so that the screen finds the application context and the configuration that useHciStub
 * sets up.
 */
package app.talnolor

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.android.stationtable.R
import de.talnolor.data.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.GregorianCalendar

/** The departure board's result screen over a board of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StationTableResultScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppContextProvider.setAppContext(context)
        useHciStub()
    }

    /**
     * The until condition is checked after each layout pass inside waitFor, so the caller gets
     * back a list that already holds the rows it reads.
     */
    private fun board(at: CalendarDate, until: (RecyclerView) -> Boolean): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        val screen = StationTableResultScreen().apply {
            arguments = StationTableResultScreen.Arguments.createArguments(true, Location("Lindenau Hbf", 1), at, false, false, false)
        }
        // commitNow attaches the fragment at once, so requireView on the next line already has the
        // inflated view.
        activity.supportFragmentManager.beginTransaction().add(content.id, screen).commitNow()

        val list = screen.requireView().findViewById<RecyclerView>(R.id.list_station)!!
        // The list is laid out again on every check, because the rows only become children after a
        // layout pass that follows the adapter's change.
        waitFor { list.layOut(); until(list) }
        return list
    }

    @Test
    fun boardListsTheDeparturesOfTheStationInTimeOrder() {
        val list = board(searchTime()) { it.childCount >= 2 }

        val adapter = list.adapter as StationTableAdapter
        // Only StopEntryItem entries count as departures, so any other kind of adapter item is
        // left out of the order check.
        val rows = (0 until adapter.itemCount).map { adapter.getItem(it) }.filterIsInstance<StopEntryItem>()
        assertTrue(rows.size > 1)
        // from 08:00 on, each row no earlier than the one before
        val times = rows.map { it.product.stop.departureTime }
        assertTrue(times.first() >= 800)
        // A list equals its sorted copy only when it never goes down, so two departures at the
        // same time still pass.
        assertEquals(times.sorted(), times)
        // Only the children that are laid out are read, and they are compared with the first
        // shown.size departures in adapter order.
        val shown = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.text_direction)?.text?.toString() }
        assertTrue(shown.size > 1)
        assertEquals(rows.map { it.direction.toString() }.take(shown.size), shown)
    }

    @Test
    fun boardWithoutDeparturesShowsItsEmptyMessage() {
        // a day outside the stand-in timetable's period: no journeys
        val noResults = { list: RecyclerView -> (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<TextView?>(R.id.text_no_results) } }
        // The wait ends once some child carries a visible text_no_results view.
        val list = board(CalendarDate(GregorianCalendar(2028, 5, 15, 8, 0).timeInMillis)) { noResults(it)?.visibility == View.VISIBLE }
        val adapter = list.adapter as StationTableAdapter
        assertTrue((0 until adapter.itemCount).none { adapter.getItem(it) is StopEntryItem })
        assertEquals(View.VISIBLE, noResults(list)!!.visibility)
        // The empty board shows the message for no result matching the filter.
        assertEquals(list.context.getString(R.string.haf_hint_stationlist_no_result_matching_filter), noResults(list)!!.text.toString())
    }
}
