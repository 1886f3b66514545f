/*
 * Sends requests built by JourneyRequestBuilder through HciClient to the server that
 * HciStub.configure sets up, and checks the parsed results: a journey match by line name, and
 * journey positions inside a box. Each test builds a fresh builder, runs the suspending send in
 * runBlocking and expects exactly one service result, which it casts to the matching result type.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.GeoRect
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch
import de.talnolor.utils.AppUtils
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Journey match and journey positions: requests of JourneyRequestBuilder answered by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class JourneyRequestBuilderTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Runs before each test, ahead of every HciClient the tests create.
        HciStub.configure(context)
    }

    private fun builder() = JourneyRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
        HciClientInfo.configuration(), HciClientInfo.client(context))

    /**
     * GregorianCalendar counts months from zero; only hour and minute differ between the tests.
     */
    private fun at(hour: Int, minute: Int) = CalendarDate(GregorianCalendar(2027, 2, 15, hour, minute).timeInMillis)

    @Test
    fun journeyMatchFindsTheJourneysOfTheLineByName() = runBlocking {
        val query = JourneyQuery().apply { name = "RE 5"; date = at(8, 0) }

        val result = HciClient(context).send(builder().buildJourneyMatchRequest(query))

        val match = result.svcResL.single().res as HCIServiceResult_JourneyMatch
        assertTrue(match.jnyL.isNotEmpty())
        val products = match.common!!.prodL
        // prodX is an index into the product list in the result's common section, so each
        // journey's line name is looked up there.
        match.jnyL.forEach { assertEquals("RE 5", products[it.prodX!!].name) }
    }

    @Test
    fun journeyPositionsLieInTheRequestedBox() = runBlocking {
        val box = GeoRect(50_850_000, 9_500_000, 50_960_000, 9_700_000)
        val query = JourneyQuery().apply { boundingBox = box; date = at(8, 30); maxJourneys = 10 }

        val result = HciClient(context).send(builder().buildJourneyGeoPosRequest(query))

        val positions = (result.svcResL.single().res as HCIServiceResult_JourneyGeoPos).jnyL
        // maxJourneys = 10 bounds the answer, so 10 positions pass and an eleventh would fail.
        assertTrue(positions.isNotEmpty() && positions.size <= 10)
        // GeoPoint is built from y, then x; the check holds only if that order agrees with the
        // box's coordinate order.
        positions.forEach { assertTrue(box.contains(de.talnolor.data.GeoPoint(it.pos!!.y, it.pos!!.x))) }
    }
}
