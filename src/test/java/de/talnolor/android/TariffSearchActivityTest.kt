package de.talnolor.android

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.ConfigProperties
import app.talnolor.HciStub
import app.talnolor.TariffFilterDialogs
import app.talnolor.TariffListScreen
import app.talnolor.TariffSearchFragment
import de.talnolor.data.Location
import de.talnolor.tariff.TariffListAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The tariff search as the intent de.talnolor.android.ACTION_TARIFFSEARCH opens it: its search opens the tariff
 * list, which lists the stand-in's fares for the trip, narrowed by the filters of raw haf_tariff_filters.
 */
@RunWith(RobolectricTestRunner::class)
class TariffSearchActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Names and amounts of the fares the list shows, once it shows its filtered fares. */
    private fun shownFares(activity: TariffSearchActivity, until: (List<Pair<String?, Int>>) -> Boolean): List<Pair<String?, Int>> {
        var fares = emptyList<Pair<String?, Int>>()
        val end = System.currentTimeMillis() + 20000
        while (!until(fares) && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
            val list = activity.talnolorViewNavigation.getCurrentScreen(true) as? TariffListScreen
            val adapter = list?.view?.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_tariff_view)?.adapter as TariffListAdapter?
            fares = adapter?.visibleNodes.orEmpty().filterIsInstance<TariffListAdapter.FareEntry>()
                .map { it.value.name to it.value.fare.price!!.amount }
        }
        return fares
    }

    @Test
    fun searchListsTheFaresOfTheTrip() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        // the trip is fixed by the filter; the screen's time stays "now"
        val filter = JSONObject().put("start", Location("Lindenau Hbf", 1, null).serialize())
            .put("target", Location("Bergdorf", 1, null).serialize()).put("startFixed", true).put("targetFixed", true)
        val intent = Intent("de.talnolor.android.ACTION_TARIFFSEARCH")
            .setClass(context, TariffSearchActivity::class.java)
            .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", filter.toString())
        val activity = Robolectric.buildActivity(TariffSearchActivity::class.java, intent).setup().get()
        idle()
        val search = activity.talnolorViewNavigation.getCurrentScreen(true) as TariffSearchFragment
        search.requireView().findViewById<android.view.View>(de.talnolor.spf.R.id.button_search)!!.performClick()

        // three zones; the filters' defaults: adult, second class
        val adult = listOf("Adult" to 470, "Adult day ticket" to 1180)
        assertEquals(adult, shownFares(activity) { it == adult })

        // the traveller switch narrows the list to the child fares
        val list = activity.talnolorViewNavigation.getCurrentScreen(true) as TariffListScreen
        list.requireView().findViewById<RadioButton>(TariffFilterDialogs.tariffSwitchIds[1])!!.performClick()
        val child = listOf("Child" to 240, "Child day ticket" to 590)
        assertEquals(child, shownFares(activity) { it == child })
    }
}
