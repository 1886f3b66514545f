package app.talnolor

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.positioning.AndroidGeoPositioning
import de.talnolor.utils.getLocation
import de.talnolor.utils.putLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The nearby tab (NearbyLocationsFragment, made as StationBoardTabs makes it): a position fix lists the stand-in's stations closest first; a tap returns the station. */
@RunWith(RobolectricTestRunner::class)
class NearbyLocationsScreenTest {

    @Test
    fun positionListsClosestStationsAndTapReturnsOne() {
        HciStub.configure(ApplicationProvider.getApplicationContext<Application>())
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        val fragment = NearbyLocationsFragment()
        fragment.arguments = Bundle().apply {
            putLocation("ARG_LOCATION_KEY", Location.Builder().apply { type = 98 }.build())
            putString("ARG_REQUEST_KEY", "STATION_REQUEST_KEY")
        }
        val picked = mutableListOf<Location?>()
        FragmentResultManager.registerListener("STATION_REQUEST_KEY", activity,
            FragmentResultListener { _, result -> picked.add(result.getLocation("LocationSearch.ResultLocation")) })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // A fix at Lindenau Marktplatz, 2 km accuracy
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 2000f; time = System.currentTimeMillis() }
        fragment.LocationListener2().onLocationFound(AndroidGeoPositioning(fix))
        waitFor { fragment.locationAdapter.itemCount > 0 }
        assertEquals(listOf("Lindenau Marktplatz", "Lindenau Rathaus", "Lindenau Hbf"), fragment.locationAdapter.locations.take(3).map { it.name })

        val list = fragment.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.result_list)
        list.layOut(2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("Lindenau Marktplatz", picked.single()?.name)
    }
}
