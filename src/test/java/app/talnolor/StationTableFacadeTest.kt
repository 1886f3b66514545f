package app.talnolor

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes.SearchMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The departure board's facade: a search for a station of the stand-in server fills the board. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StationTableFacadeTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The product filter starts with no value; a test later sets it to 32.
     */
    private val selectedProducts = MutableLiveData<Int>()

    @Before
    fun setUp() {
        HciStub.configure(context)
    }

    private fun search(station: String): StationTableFacade {
        val at = searchTime()
        val facade = StationTableFacade(StationBoardQuery(Location(station, 1), at, true), context, CoroutineScope(Dispatchers.Main),
            MutableLiveData(0), selectedProducts, MutableLiveData(false), false)
        // The merged list is kept observed, so its value is computed and follows the filter.
        facade.mergedProducts.observeForever { }
        facade.startSearch(SearchMode.ONLINE_PREFERRED)
        // Any state other than LOADING ends the wait, so both SUCCESS and ERROR return.
        waitFor { facade.state.value != ResultState.LOADING }
        return facade
    }

    @Test
    fun boardShowsTheNextDeparturesInTimeOrderAndTheFilterHidesAProduct() {
        val facade = search("Lindenau Hbf")

        assertEquals(ResultState.SUCCESS, facade.state.value)
        val shown = facade.mergedProducts.value!!.journeys
        val times = shown.map { it.stop.departureTime }
        assertEquals(times.sorted(), times)
        assertTrue(times.first() >= 800)
        assertTrue(shown.map { it.productClass }.toSet().size > 1)

        // After the filter is set to 32, the shown list must be exactly the earlier trams, in the
        // same order.
        selectedProducts.value = 32
        val trams = facade.mergedProducts.value!!.journeys
        assertEquals(shown.filter { it.productClass == 32 }, trams)
    }

    @Test
    fun unknownStationEndsInErrorWithAMessage() {
        val facade = search("Nowhere at all")

        assertEquals(ResultState.ERROR, facade.state.value)
        // An error must come with a message that is neither null nor empty.
        assertTrue(!facade.message.value.isNullOrEmpty())
    }
}
