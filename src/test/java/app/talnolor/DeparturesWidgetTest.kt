package app.talnolor

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.talnolor.android.R
import de.talnolor.android.StationFinder
import de.talnolor.ui.view.LocationView
import de.talnolor.widget.services.LegacyWidgetWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A departure widget on the home screen: its user picks its station in its configure step, and
 * tapping its header has LegacyWidgetWorker refresh it with the next departures of that station
 * board from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeparturesWidgetTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun widgetSetUpByItsUserShowsTheNextDeparturesOfItsStation() {
        useHciStub()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(TalnolorWidgetIds::class.java, R.layout.haf_widget_departures)
        assertTrue(id in TalnolorWidgetIds.getTalnolorWidgetIds(context))
        // createWidget's onUpdate has every widget refreshed; let that end first, as the set-up comes later
        // (Robolectric applies each widget update on the calling thread, so two at once would race)
        val refreshes = { WorkManager.getInstance(context).getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get() }
        awaitRefreshes(refreshes, 1)

        // the widget's configure step (the app's activity for the host's configure action): the user picks the station
        grantPermissions(camera = false)
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(context.packageName)
        val picker = context.packageManager.queryIntentActivities(configure, 0).single().activityInfo
        assertEquals(StationFinder::class.java.name, picker.name)
        val activity = Robolectric.buildActivity(StationFinder::class.java, configure.setClassName(context, picker.name)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val screen = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? LocationSearchFragment }
        screen.inputField!!.setText("Lindenau")
        waitFor { screen.resultsAdapter.suggestions.orEmpty().any { it.fromOnline } }
        val list = screen.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)
        list.layOut(1920)
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<LocationView>()
            .first { it.viewModel?.location?.name == "Lindenau Hbf" }.performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        awaitRefreshes(refreshes, 2)

        context.sendBroadcast(Intent("widget.online").setClass(context, TalnolorWidgetIds::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        awaitRefreshes(refreshes, 3)
        assertEquals(3, refreshes().count { it.state == WorkInfo.State.SUCCEEDED })

        val departures = widgets.getViewFor(id).findViewById<TextView>(R.id.widget_departures).text.toString()
        assertEquals("Lindenau Hbf", widgets.getViewFor(id).findViewById<TextView>(R.id.widget_top_location).text.toString())
        val lines = departures.lines()
        assertTrue(departures, lines.size in 1..5 && lines.all { it.matches(Regex("\\d\\d?:\\d\\d\\S*  .+")) })
    }

    private fun awaitRefreshes(refreshes: () -> List<WorkInfo>, count: Int) =
        waitFor { refreshes().let { it.size >= count && it.all { work -> work.state.isFinished } } }
}
