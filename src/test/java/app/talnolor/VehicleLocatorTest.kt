package app.talnolor

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The train flyout's locator finds a live map train again by its journey id (JourneyGeoPos of the HCI stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class VehicleLocatorTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun locatesTheTrainOfItsJourney() {
        HciStub.configure(context)
        val query = JourneyQuery().apply { boundingBox = GeoRect(-90000000, -180000000, 90000000, 180000000) }
        val builder = HciRequestBuilder2(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
            HciClientInfo.configuration(), HciClientInfo.client(context))
        val res = runBlocking { HciClient(context).send(builder.buildJourneyGeoPosRequest(query)) }
            .svcResL.first().res as HCIServiceResult_JourneyGeoPos
        val trains = res.jnyL.map { TalnolorMatchingJourney(it, res.common, res.fpB, res.fpE, null) }
        // The stand-in's trains run from about 05:00 to 00:30 (its clock is this machine's).
        assumeTrue(trains.isNotEmpty())
        val train = trains.last()

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var found: Journey? = null
        var failed = false
        VehicleLocator(activity).locate(activity, train, object : JourneyListener {
            override fun onJourney(journey: Journey) { found = journey }
            override fun onFailure() { failed = true }
        })
        val end = System.currentTimeMillis() + 10_000
        while (found == null && !failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(train.handle.data, found?.handle?.data)
        assertNotNull(found?.position)
    }
}
