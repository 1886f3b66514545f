package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICoreError
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_StationBoard
import de.talnolor.hci.model.HCIServiceResult_StationBoard
import de.talnolor.hci.model.HCIStationBoardType
import de.talnolor.utils.AppUtils
import de.talnolor.utils.HciInterfaceAuthentication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's HCI path: a request made by its builder, sent by HciClient to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class HciClientTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        HciStub.configure(context)
    }

    private fun builder(auth: HciInterfaceAuthentication = HciClientInfo.authentication()) =
        HciRequestBuilder(AppUtils.getHciVersion(), "en", auth, HciClientInfo.configuration(), HciClientInfo.client(context))

    private fun boardRequest(station: String) = HCIServiceRequest_StationBoard().apply {
        stbLoc = HCILocation().apply { name = station; type = "S" }
        type = HCIStationBoardType.DEP
        date = "20270315"
        time = "080000"
        maxJny = 6
    }

    @Test
    fun stationBoardListsTheNextDeparturesInTimeOrder() = runBlocking {
        val request = builder().createServiceRequest(boardRequest("Lindenau Hbf"), HCIServiceMethod.STATION_BOARD)

        val frame = HciClient(context).send(request).svcResL.single()

        assertEquals(HCIServiceError.OK, frame.err)
        val board = frame.res as HCIServiceResult_StationBoard
        assertEquals(6, board.jnyL.size)
        val times = board.jnyL.map { it.stbStop!!.dTimeS!! }
        assertEquals(times.sorted(), times)
        assertTrue(times.first() >= "080000")
        board.jnyL.forEach {
            assertEquals("Lindenau Hbf", board.common!!.locL[it.stbStop!!.locX!!].name)
            assertTrue(!it.dirTxt.isNullOrEmpty())
        }
    }

    @Test
    fun serverErrorCodeBecomesServerException() = runBlocking {
        val request = builder(HciInterfaceAuthentication("AID", "someone-else", null))
            .createServiceRequest(boardRequest("Lindenau Hbf"), HCIServiceMethod.STATION_BOARD)
        try {
            HciClient(context).send(request)
            fail("an unknown aid is refused")
        } catch (e: HciClient.ServerException) {
            assertEquals(HCICoreError.AUTH, e.error)
        }
    }

    @Test
    fun locationSearchByNameFindsTheStation() = runBlocking {
        val request = LocationRequest4().apply { location = Location("Lindenau Markt", 1) }

        val found = LocationRequestTask(context, request).search()

        assertEquals("Lindenau Marktplatz", found.first().name)
    }
}
