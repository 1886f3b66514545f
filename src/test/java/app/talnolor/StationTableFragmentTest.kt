package app.talnolor

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.stationtable.R
import de.talnolor.data.Location
import de.talnolor.location.stationtable.view.ProductFilterBar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The station table (QR board's factory) shows its tabs (departures, arrivals, the station's info), a station's departures from the stand-in server and the bar of the server's product filter. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StationTableFragmentTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppContextProvider.setAppContext(context)
        useHciStub()
    }

    @Test
    fun tableShowsDepartureAndArrivalTabsAndTheDepartures() {
        // the server's product filters, as the start's server info task asks for them
        assertTrue(runBlocking { ServerInfoLoader.load(context, ServerInfoParams().apply { productsServerFilter = true }) })
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(de.talnolor.android.R.style.HaConTheme_Main)
        val activity = controller.setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        val query = StationBoardQuery(Location("Lindenau Hbf", 1), searchTime(), true)
        val tabs = StationTableArguments(arrayOf(StationTableTab.DEPARTURE, StationTableTab.ARRIVAL, StationTableTab.INFO), StationTableTab.DEPARTURE)
        val table = FragmentUtils.createStationTableFragment(tabs, query, false, null)
        activity.supportFragmentManager.beginTransaction().add(content.id, table).commitNow()

        assertEquals(3, table.requireView().findViewById<TabLayout>(R.id.tabs).tabCount)
        val rows = waitFor {
            content.layOut()
            val board = table.childFragmentManager.fragments.filterIsInstance<StationTableResultScreen>().firstOrNull { it.isDeparture }
            val adapter = board?.view?.findViewById<RecyclerView>(R.id.list_station)?.adapter as StationTableAdapter?
            adapter?.let { a -> (0 until a.itemCount).map { a.getItem(it) }.filterIsInstance<StopEntryItem>() }?.takeIf { it.size > 1 }
        }
        assertTrue(rows.size > 1)
        assertTrue(rows.first().product.stop.departureTime >= 800)
        // The head names the station (LocationViewObserver 0).
        val head = table.requireView().findViewById<de.talnolor.ui.view.LocationView>(R.id.root_location_head)
        assertEquals("Lindenau Hbf", head.nameView.text.toString())
        // The product filter bar (STATION_TABLE_PRODUCT_FILTER_TYPE=BAR) offers the board's products, each with its icon.
        val bar = table.requireView().findViewById<ProductFilterBar>(R.id.check_products_filter)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(listOf("Regional train", "Tram", "Bus"), bar.products.map { it.name })
        val icons = listOf(R.drawable.haf_prod_reg, R.drawable.haf_prod_tram, R.drawable.haf_prod_bus).map { ContextCompat.getDrawable(activity, it)!!.constantState }
        assertEquals(icons, bar.iconAdapter.buttons.map { it.imageView.drawable?.constantState })
        // A tapped button changes its checked state, which it shows as selected (its background's state).
        val tram = bar.iconAdapter.buttons[1]
        val checked = tram.isSelected
        tram.performClick()
        assertEquals(!checked, tram.isSelected)
    }
}
