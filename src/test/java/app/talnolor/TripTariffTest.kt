package app.talnolor

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A planner trip carries the server's fares (the connection's trfRes): its details show the tariff, whose list button lists the fares. */
@RunWith(RobolectricTestRunner::class)
class TripTariffTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun tripDetailsShowItsFares() {
        useHciStub()
        loadServerInfo()
        val activity = startApp()
        object : RequestPresenter(activity, activity.talnolorViewNavigation) {
            override fun setBusy(isBusy: Boolean) {}
        }.showConnectionRequestResult(ConnectionRequestParams(Location("Lindenau Hbf", 1, null), Location("Bergdorf", 1, null),
            searchTime(), true), false)
        val navigation = activity.talnolorViewNavigation
        val row = waitFor {
            val list = (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
            list?.layOut()
            list?.getChildAt(0) as ConnectionView?
        }
        row.performClick()

        val button = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById<View>(R.id.button_show_tariff_list)?.takeIf { it.isShown }
        }
        // the overview's price: the cheapest fare of the three zones (child, single trip)
        val overview = (navigation.getCurrentScreen(true) as ConnectionDetailsScreen).view!!.findViewById<RecyclerView>(R.id.list_overview_tariff)
        overview.layOut()
        assertEquals(TariffFactory.formatPrice(Price(240, "EUR")), (overview.getChildAt(0) as TextView).text.toString())
        button.performClick()

        // three zones, the list's default filters (adult, second class)
        val fares = waitFor {
            val adapter = (navigation.getCurrentScreen(true) as? TariffListScreen)?.view?.findViewById<RecyclerView>(R.id.list_tariff_view)?.adapter as TariffListAdapter?
            adapter?.visibleNodes.orEmpty().filterIsInstance<TariffListAdapter.FareEntry>()
                .map { it.value.name to it.value.fare.price!!.amount }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("Adult" to 470, "Adult day ticket" to 1180), fares)
    }
}
