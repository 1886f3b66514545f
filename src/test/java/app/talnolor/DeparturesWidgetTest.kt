package app.talnolor

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.widget.services.LegacyWidgetWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A departure widget on the home screen: tapping its header has LegacyWidgetWorker refresh it with
 * the next departures of its stored station board from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeparturesWidgetTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun headerTapShowsTheNextDeparturesOfTheWidgetsStation() {
        useHciStub()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(TalnolorWidgetIds::class.java, R.layout.haf_widget_departures)
        assertTrue(id in TalnolorWidgetIds.getTalnolorWidgetIds(context))
        WidgetUpdater2.store(context, id, StationBoardQuery(Location("Lindenau Hbf", 1), CalendarDate(), true))

        // createWidget's onUpdate has every widget refreshed; let that end first, as a tap comes later
        // (Robolectric applies each widget update on the calling thread, so two at once would race)
        val refreshes = { WorkManager.getInstance(context).getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get() }
        awaitRefreshes(refreshes, 1)
        context.sendBroadcast(Intent("widget.online").setClass(context, TalnolorWidgetIds::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        awaitRefreshes(refreshes, 2)
        assertEquals(2, refreshes().count { it.state == WorkInfo.State.SUCCEEDED })

        val departures = widgets.getViewFor(id).findViewById<TextView>(R.id.widget_departures).text.toString()
        assertEquals("Lindenau Hbf", widgets.getViewFor(id).findViewById<TextView>(R.id.widget_top_location).text.toString())
        val lines = departures.lines()
        assertTrue(departures, lines.size in 1..5 && lines.all { it.matches(Regex("\\d\\d?:\\d\\d\\S*  .+")) })
    }

    private fun awaitRefreshes(refreshes: () -> List<WorkInfo>, count: Int) =
        waitFor { refreshes().let { it.size >= count && it.all { work -> work.state.isFinished } } }
}
