package de.talnolor.android

import android.app.Application
import android.content.Intent
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.grantPermissions
import app.talnolor.useHciStub
import app.talnolor.waitFor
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

/**
 * The tariff search as the intent de.talnolor.android.ACTION_TARIFFSEARCH opens it: its search opens the tariff
 * list, which lists the stand-in's fares for the trip, narrowed by the filters of raw haf_tariff_filters.
 */
@RunWith(RobolectricTestRunner::class)
class TariffSearchActivityTest {

    /** Names and amounts of the fares the list shows, once it shows its filtered fares. */
    private fun shownFares(activity: TariffSearchActivity, until: (List<Pair<String?, Int>>) -> Boolean): List<Pair<String?, Int>> = waitFor {
        val list = activity.talnolorViewNavigation.getCurrentScreen(true) as? TariffListScreen
        val adapter = list?.view?.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_tariff_view)?.adapter as TariffListAdapter?
        adapter?.visibleNodes.orEmpty().filterIsInstance<TariffListAdapter.FareEntry>()
            .map { it.value.name to it.value.fare.price!!.amount }.takeIf(until)
    }

    @Test
    fun searchListsTheFaresOfTheTrip() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions()
        useHciStub()
        // the trip is fixed by the filter; the screen's time stays "now"
        val filter = JSONObject().put("start", Location("Lindenau Hbf", 1, null).serialize())
            .put("target", Location("Bergdorf", 1, null).serialize()).put("startFixed", true).put("targetFixed", true)
        val intent = Intent("de.talnolor.android.ACTION_TARIFFSEARCH")
            .setClass(context, TariffSearchActivity::class.java)
            .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", filter.toString())
        val activity = Robolectric.buildActivity(TariffSearchActivity::class.java, intent).setup().get()
        val search = waitFor { (activity.talnolorViewNavigation.getCurrentScreen(true) as? TariffSearchFragment)?.view }
        search.findViewById<android.view.View>(de.talnolor.spf.R.id.button_search)!!.performClick()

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
