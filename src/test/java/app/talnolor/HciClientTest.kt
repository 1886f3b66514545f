/*
 * Sends HCI requests built by HciRequestBuilder through HciClient to the server that
 * HciStub.configure sets up, and checks how failures turn into exceptions and request errors.
 * builder takes an authentication, so one test can send an aid the server does not know.
 * boardRequest fixes a departure board query with a set date, set time and at most six journeys.
 * Further tests cover location search, journey details, trip alternatives, an unreachable port,
 * record and playback, and an answer that is not JSON.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICoreError
import de.talnolor.net.hci.HciRecorder
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails
import de.talnolor.hci.model.HCIServiceRequest_StationBoard
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails
import de.talnolor.hci.model.HCIServiceResult_StationBoard
import de.talnolor.hci.model.HCIStationBoardType
import de.talnolor.utils.AppUtils
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.ServerSocket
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

    /**
     * The default is the app's own authentication; a test passes another to have the request
     * refused.
     */
    private fun builder(auth: HciInterfaceAuthentication = HciClientInfo.authentication()) =
        HciRequestBuilder(AppUtils.getHciVersion(), "en", auth, HciClientInfo.configuration(), HciClientInfo.client(context))

    private fun boardRequest(station: String) = HCIServiceRequest_StationBoard().apply {
        stbLoc = HCILocation().apply { name = station; type = "S" }
        type = HCIStationBoardType.DEP
        date = "20270315"
        time = "080000"
        // maxJny of 6 is why exactly six departures are expected below.
        maxJny = 6
    }

    @Test
    fun stationBoardListsTheNextDeparturesInTimeOrder() = runBlocking {
        val request = builder().createServiceRequest(boardRequest("Lindenau Hbf"), HCIServiceMethod.STATION_BOARD)

        val result = HciClient(context).send(request)

        assertEquals(HCIServiceError.OK, result.svcResL.single().err)
        val board = result.svcResL.single().res as HCIServiceResult_StationBoard
        // Each board journey is wrapped with the whole result and its index, so its stop and
        // destination are read through that wrapper.
        val departures = board.jnyL.indices.map { StationBoardJourney(result, it, true) }
        assertEquals(6, departures.size)
        val times = departures.map { it.stop.departureTime }
        assertEquals(times.sorted(), times)
        // The board starts at 080000, and times compare as ints of that form without seconds, so
        // the first departure must be 800 or later.
        assertTrue(times.first() >= 800)
        departures.forEach {
            assertEquals("Lindenau Hbf", it.stop.location!!.name)
            assertTrue(!it.destination.isNullOrEmpty())
        }
    }

    @Test
    fun serverErrorCodeBecomesServerException() = runBlocking {
        // The server does not know this aid; its AUTH core error must come out of send as a
        // ServerException carrying that code.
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
        val request = LocationSearchParams().apply { location = Location("Lindenau Markt", 1) }

        // A partial name is searched, and the first match must be the full station name.
        val found = LocationRequestTask(context, request).search()

        assertEquals("Lindenau Marktplatz", found.first().name)
    }

    @Test
    fun aDepartureOpensItsJourneyWithAllStops() = runBlocking {
        val client = HciClient(context)
        val board = client.send(builder().createServiceRequest(boardRequest("Lindenau Hbf"), HCIServiceMethod.STATION_BOARD))
            .svcResL.single().res as HCIServiceResult_StationBoard
        val departure = board.jnyL.first()
        // The journey id from the board is the only field the details request sets.
        val details = HCIServiceRequest_JourneyDetails().apply { jid = departure.jid }

        val frame = client.send(builder().createServiceRequest(details, HCIServiceMethod.JOURNEY_DETAILS)).svcResL.single()

        val journey = JourneyDetailsModel(frame.res as HCIServiceResult_JourneyDetails)
        val stops = (0 until journey.stopCount).map { journey.getStop(it).location.name }
        assertTrue(stops.size >= 2)
        assertTrue("Lindenau Hbf" in stops)
        // The departure's direction text must equal the last stop, so the details list the journey
        // to its end.
        assertEquals(departure.dirTxt, stops.last())
        // getStops must hold as many stops as stopCount reports.
        assertEquals(stops.size, journey.getStops().size)
    }

    @Test
    fun alternativesOfAConnectionGoOnWithTheJourneyItIsOn() = runBlocking {
        useHciStub()
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        val source = OnlineDataSource(context)
        val connection = source.search(params).getOrThrow().items.first()
        // as the details' show alternatives asks (SearchOnTrip from the connection's reconstruction)
        val alternatives = ConnectionRequestParams(params).apply { searchAlternatives = true; reconstructionContext = connection.reconstructionKey }

        val found = source.search(alternatives).getOrThrow().items

        assertTrue(found.isNotEmpty())
        found.forEach { assertEquals("Seepark", it.arrivalStop.location.name) }
        // Walks and other non-journey sections are skipped, so this is the name of the first ride.
        fun firstRide(c: Connection) = (0 until c.sectionCount).map { c.getSection(it) }.filterIsInstance<ConnectionSectionJourney>().first().name
        assertEquals(firstRide(connection), firstRide(found.first()))
    }

    @Test
    fun unreachableServerReachesTheRequestError() = runBlocking {
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the connection is refused.
        val port = ServerSocket(0).use { it.localPort }
        // Only the URL is overridden; send and parsing stay as in HciClient.
        val offline = object : HciClient(context) { override val url = "http://127.0.0.1:$port/bin/mgate.exe" }
        try {
            offline.send(builder().createServiceRequest(boardRequest("Lindenau Hbf"), HCIServiceMethod.STATION_BOARD))
            fail("nothing listens there")
        } catch (e: IOException) {
            // toRequestError maps the IOException of the refused connection to NO_RESPONSE.
            assertEquals(LoadError.RequestErrorType.NO_RESPONSE, e.toRequestError().type)
        }
    }

    @Test
    fun recordedExchangeAnswersTheSameRequestWithoutTheServer() = runBlocking {
        // A lambda builds the request anew for each call, so the live and the played call send the
        // same content.
        val request = { builder().createServiceRequest(boardRequest("Lindenau Hbf"), HCIServiceMethod.STATION_BOARD) }
        val port = ServerSocket(0).use { it.localPort }
        val offline = object : HciClient(context) { override val url = "http://127.0.0.1:$port/bin/mgate.exe" }
        try {
            // The live answer is recorded first; in playback the client whose URL has no server
            // must still answer from that record.
            HciRecorder.recorderMode = RecorderModes.RECORD
            val live = HciClient(context).send(request())
            HciRecorder.recorderMode = RecorderModes.PLAYBACK
            val played = offline.send(request())

            val jids = { r: HCIResult -> (r.svcResL.single().res as HCIServiceResult_StationBoard).jnyL.map { it.jid } }
            assertEquals(jids(live), jids(played))
        } finally {
            // The mode is reset in finally, so a failed assertion cannot leave record or playback
            // on for later tests.
            HciRecorder.recorderMode = RecorderModes.OFF
        }
    }

    @Test
    fun malformedAnswerReachesTheRequestError() {
        try {
            // parseResponse is called directly with HTML bytes, so no network is involved and
            // Gson's JsonParseException must map to UNKNOWN.
            HciClient(context).parseResponse(HciStub.url, "<html>busy</html>".toByteArray())
            fail("no HCI answer")
        } catch (e: JsonParseException) {
            assertEquals(LoadError.RequestErrorType.UNKNOWN, e.toRequestError().type)
        }
    }
}
