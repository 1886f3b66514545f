package app.talnolor

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.tariff.TariffInfoBoxView
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.TariffUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A planner trip carries the server's fares (the connection's trfRes): its details show the tariff, whose list button lists the fares, and its info boxes. */
@RunWith(RobolectricTestRunner::class)
class TripTariffTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun tripDetailsShowItsFares() {
        val navigation = openTripDetails()
        val button = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById<View>(R.id.button_show_tariff_list)?.takeIf { it.isShown }
        }
        // the overview's price: the cheapest fare of the three zones (child, single trip)
        val overview = (navigation.getCurrentScreen(true) as ConnectionDetailsScreen).view!!.findViewById<RecyclerView>(R.id.list_overview_tariff)
        overview.layOut()
        assertEquals(TariffFactory.formatPrice(Price(240, "EUR")), (overview.getChildAt(0) as TextView).text.toString())
        button.performClick()

        // three zones, the list's default filters (adult, second class)
        assertEquals(listOf("Adult" to 470, "Adult day ticket" to 1180), listedFares(navigation))
    }

    /** The tariff's info boxes (a box a fare set, under the group's caption) show on the details; a box's tap lists its fares. */
    @Test
    fun tripDetailsShowItsInfoBoxes() {
        val navigation = openTripDetails()
        val boxes = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById<RecyclerView>(R.id.list_tariff_infobox_groups)?.takeIf { it.isShown }
        }
        boxes.layOut()
        assertEquals("Tickets for this trip", (boxes.getChildAt(0) as TextView).text.toString())
        val day = boxes.getChildAt(2) as TariffInfoBoxView
        assertEquals("Day tickets", day.contentView.headerView.text.toString())
        assertEquals(TariffUtils.getCurrencyString(context, Price(590, "EUR")), day.priceView.text.toString())
        day.performClick()

        // the day tickets' fares, by the list's default filters (adult, second class)
        assertEquals(listOf("Adult day ticket" to 1180), listedFares(navigation))
    }

    /** Pulling the fare list to refresh loads the fares again; the spinner stops once they are there. */
    @Test
    fun pullingTheFareListToRefreshEndsItsSpinner() {
        val navigation = openTripDetails()
        waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById<View>(R.id.button_show_tariff_list)?.takeIf { it.isShown }
        }.performClick()
        listedFares(navigation)
        val swipe = (navigation.getCurrentScreen(true) as TariffListScreen).requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // what a pull does: the layout shows its spinner and calls its listener
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(listOf("Adult" to 470, "Adult day ticket" to 1180), listedFares(navigation))
        waitFor { !swipe.isRefreshing }
    }

    /** A reused box view (the overview's recycled row) shows the price of a box bound after one without price. */
    @Test
    fun reusedInfoBoxShowsPrice() {
        val view = TariffInfoBoxView(context, null)
        view.setTariffInfoBox(TariffInfoBox(title = "Single tickets"))
        view.setTariffInfoBox(TariffInfoBox(title = "Day tickets", price = Price(590, "EUR")))
        assertEquals(View.VISIBLE, view.priceFlexbox.visibility)
    }

    private fun listedFares(navigation: ViewNavigation) = waitFor {
        // the fares once the screen has its filter state (the rows shown), which may come after the first list
        val view = (navigation.getCurrentScreen(true) as? TariffListScreen)?.view?.takeIf { it.findViewById<ViewGroup>(R.id.container_tariff_filters).childCount > 0 }
        val adapter = view?.findViewById<RecyclerView>(R.id.list_tariff_view)?.adapter as TariffListAdapter?
        adapter?.visibleNodes.orEmpty().filterIsInstance<TariffListAdapter.FareEntry>()
            .map { it.value.name to it.value.fare.price!!.amount }.takeIf { it.isNotEmpty() }
    }

    /** The details of the planner's first trip from Lindenau Hbf to Bergdorf (three zones). */
    private fun openTripDetails(): ViewNavigation {
        useHciStub()
        loadServerInfo()
        val activity = startApp()
        showConnectionRequestResult(activity, ConnectionRequestParams(Location("Lindenau Hbf", 1, null), Location("Bergdorf", 1, null),
            searchTime(), true))
        val navigation = activity.talnolorViewNavigation
        val row = waitFor {
            val list = (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
            list?.layOut()
            list?.getChildAt(0) as ConnectionView?
        }
        row.performClick()
        return navigation
    }
}
