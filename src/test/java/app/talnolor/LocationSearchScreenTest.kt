package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.getLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location search screen: typing part of a station's name lists the matches of the stand-in server, a tap returns the station. */
@RunWith(RobolectricTestRunner::class)
class LocationSearchScreenTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun typedNameListsMatchesAndATapReturnsTheStation() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        HciStub.configure(context)
        AppMainConfig.instance.properties.properties.setProperty("BASE_QUERY", HciStub.url)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        idle()

        val results = mutableListOf<Bundle>()
        FragmentResultManager.registerListener("test", activity) { _, bundle -> results.add(bundle) }
        val screen = LocationSearchFragment()
        LocationSearchUtils.setupLocationSearch(screen, LocationSearchConfig(), "test", 200)
        activity.talnolorViewNavigation.showView(screen, 7)
        idle()

        screen.inputField!!.setText("Lindenau")
        val list = screen.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)
        val end = System.currentTimeMillis() + 20000
        while (screen.resultsAdapter.suggestions.orEmpty().none { it.fromOnline } && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        val names = screen.resultsAdapter.suggestions.map { it.location.name }
        assertEquals("Lindenau Hbf", names.first())
        assertFalse(names.contains("Ostheim"))

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (list.getChildAt(0) as LocationView).performClick()
        idle()

        assertEquals(1, results.size)
        assertEquals(200, results[0].getInt("LocationSearch.ResultId"))
        assertEquals("Lindenau Hbf", results[0].getLocation("LocationSearch.ResultLocation")!!.name)
    }
}
