package app.talnolor

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.GeoRect
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The live map loads the trains of the area shown from the HCI stand-in (JourneyGeoPos) into its view model. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class LiveMapRefresherTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun liveMapShowsTheTrainsOfTheAreaWithTheirPositions() {
        // The stand-in's trains run from about 05:00 to 00:30 (its clock is this machine's).
        assumeTrue(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 6..22)
        HciStub.configure(context)
        val model = MapViewModel(context, Bundle())
        val liveMap = LiveMap(products = listOf(LiveMapProduct("all", 0xFFFF)))
        model.productState.value = ProductState(liveMap = liveMap, liveMapEnabled = true)
        model.mapBounds.value = GeoRect(-90000000, -180000000, 90000000, 180000000)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        val refresher = LiveMapRefresher(activity, model)
        refresher.observe(activity)
        refresher.setPaused(false)
        val end = System.currentTimeMillis() + 10_000
        while (model.productMapLive.value.isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        refresher.setPaused(true)
        val trains = model.productMapLive.value!!
        assertTrue(trains.isNotEmpty())
        assertTrue(trains.all { (handle, journey) -> journey.handle.data == handle && journey.position != null })
    }
}
