/*
 * Tests StationTableViewModel on a board loaded from a serialized StationBoardQuery. load builds
 * the view model from that bundle and hands it a facade created from its own requestParams. It
 * then selects the departure tab, observes the derived LiveData, starts an online-preferred search
 * and waits until the facade ends in SUCCESS or ERROR. The tests read the product mask, the header
 * location and the info flag. With a product filter config written to filesDir, they also check
 * the merged board against the mask that ProductFilterBar sets.
 */
package app.talnolor

import android.app.Application
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.location.stationtable.view.ProductFilterBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The departure board's view model over a board of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StationTableViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppContextProvider.setAppContext(context)
        useHciStub()
    }

    private fun load(station: String, type: Int = 1): StationTableViewModel {
        val at = searchTime()
        // The key "ARG_REQUEST_PARAMS" is the bundle key under which the view model finds its
        // query. The third StationBoardQuery argument and serialize(0) are passed as they stand.
        val viewModel = StationTableViewModel(context, bundleOf("ARG_REQUEST_PARAMS" to StationBoardQuery(Location(station, type), at, true).serialize(0)))
        val facade = viewModel.createFacade(viewModel.requestParams)
        // The facade is put into locationLive here, so the steps the screen would trigger run in
        // this order under the test's control.
        viewModel.locationLive.value = facade
        viewModel.typeState.value = StationTableTab.DEPARTURE
        // The empty observers keep these LiveData active. A mediator-based LiveData computes no
        // value while nothing observes it, so the asserts would read null.
        viewModel.productCountLive.observeForever { }
        viewModel.stationTableLive.observeForever { }
        facade.startSearch(SearchMode.ONLINE_PREFERRED)
        // ERROR also ends the wait, so a failed search fails on the asserts instead of blocking.
        waitFor { facade.state.value == ResultState.SUCCESS || facade.state.value == ResultState.ERROR }
        return viewModel
    }

    @Test
    fun departureTabOffersTheProductsOfTheBoardAndHidesTheHeaderOnlyOnTheInfoTab() {
        val viewModel = load("Lindenau Hbf")

        // regional trains (4), trams (32) and buses (64) leave from the station
        assertEquals(4 or 32 or 64, viewModel.productCountLive.value)
        val header = viewModel.stationTableLive.value!!
        assertEquals("Lindenau Hbf", header.location.name)
        assertTrue(header.isHeaderVisible)

        // The asserts read the new values right after the tab changes, with no wait, so the
        // observed LiveData recompute on the same thread.
        viewModel.typeState.value = StationTableTab.INFO
        assertEquals(0, viewModel.productCountLive.value)
        assertFalse(viewModel.stationTableLive.value!!.isHeaderVisible)
    }

    @Test
    fun boardForTheCurrentPositionTakesTheStationOfItsFirstDeparture() {
        // The query's location has type 99. The header's type 1 and station name must therefore
        // come from the loaded board and not from the query.
        val viewModel = load("Lindenau Hbf", 99)
        // isInfoLive is observed only in this test, because only this test reads it.
        viewModel.isInfoLive.observeForever { }

        val header = viewModel.stationTableLive.value!!
        assertEquals(1, header.location.type)
        assertEquals("Lindenau Hbf", header.location.name)
        assertTrue(viewModel.isInfoLive.value!!)
    }

    @Test
    fun productFilterBarOffersTheProductsOfTheBoardAndAnUncheckedProductLeavesTheBoard() {
        // the server's filter for board results, as the server info task stores it
        File(context.filesDir, "product_filter_config.json").writeText("""[{"id":"STB_RESULT","options":[
            {"key":"1","name":"Long distance","selected":true},{"key":"4","name":"Regional","selected":true},
            {"key":"32","name":"Tram","selected":true},{"key":"64","name":"Bus","selected":true}]}]""")
        val viewModel = load("Lindenau Hbf")
        val board = viewModel.locationLive.value!!.mergedProducts
        board.observeForever { }
        // Captured while every product is still selected; this list is the reference for the
        // filtered board below.
        val all = board.value!!.journeys

        val bar = ProductFilterBar(context, null)
        // The available mask 100 leaves out key 1, so the bar offers three of the four configured
        // options.
        bar.setAvailableProducts(viewModel.productCountLive.value!!, ProductFilterRepository.Source.STB_RESULT)
        // no long-distance train stops here
        assertEquals(listOf("Regional", "Tram", "Bus"), bar.products.map { it.name })
        bar.setSelectedProducts(viewModel.productCountLive.value!!)
        bar.setSelectionChangedListener { viewModel.productClassMask.value = it }
        assertEquals(all, board.value!!.journeys)

        // Index 1 is Tram in the order Regional, Tram, Bus. The click unchecks it, the listener
        // writes a mask without 32 to productClassMask, and the merged board drops the tram
        // journeys.
        bar.iconAdapter.buttons[1].performClick()
        assertEquals(all.filter { it.productClass != 32 }, board.value!!.journeys)
        // This assert shows that at least one tram journey was there to remove, so the filter
        // assert above cannot pass on a board without trams.
        assertTrue(all.size > board.value!!.journeys.size)
    }
}
