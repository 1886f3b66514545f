/*
 * Rebuilds one home-screen widget's RemoteViews and pushes them to AppWidgetManager twice. The
 * first push shows the progress indicator. The second comes after the subclass fills in content
 * through applyViews, and it hides progress and shows the update controls. Each update wires two
 * click targets: the main area opens TalnolorApp with the serialized request parameters, and the
 * top bar sends a broadcast to TalnolorWidgetIds for this widget id. The companion turns a result
 * list into the millisecond time of its next departure.
 */
package app.talnolor

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import java.util.Calendar

/**
 * Abstract class to update one TALNOLOR widget.
 */
abstract class WidgetUpdater<RP : RequestParams>(
        protected val context: Context,
        protected val appWidgetId: Int,
        protected val requestParams: RP
) {
    protected var updateTime: Long = 0
    protected var isUpdating = false
    private val appWidgetManager = AppWidgetManager.getInstance(context)

    /**
     * Update this widget asynchronously.
     */
    suspend fun update(currentTime: Long): Boolean {
        // Stored for subclasses and set first, so it is in place before applyViews runs.
        updateTime = currentTime

        val views = RemoteViews(context.packageName, getLayoutId())

        // show progess
        views.setViewVisibility(R.id.widget_top_update, View.INVISIBLE)
        views.setViewVisibility(R.id.widget_top_refresh, View.GONE)
        views.setViewVisibility(R.id.widget_top_progress, View.VISIBLE)
        // First push, so the progress indicator shows while applyViews, a suspend call, is still
        // running.
        appWidgetManager.updateAppWidget(appWidgetId, views)

        // build actions
        val extras = bundleOf("de.talnolor.android.source" to getSourceId(),
                "de.talnolor.android.requestdata" to requestParams.serialize(0),
                "de.talnolor.android.time" to true,
                "de.talnolor.android.search" to true)

        // appWidgetId is the request code, so each widget gets its own PendingIntent, and
        // FLAG_CANCEL_CURRENT replaces an earlier one so the fresh extras are used.
        views.setOnClickPendingIntent(R.id.widget_member_layout, PendingIntent.getActivity(context, appWidgetId,
                Intent(Intent.ACTION_MAIN)
                        .setClass(context, TalnolorApp::class.java)
                        .putExtras(extras)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        views.setOnClickPendingIntent(R.id.widget_top_layout, PendingIntent.getBroadcast(context, appWidgetId,
                Intent("widget.online")
                        .setClass(context, TalnolorWidgetIds::class.java)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        applyViews(views)

        // hide progress
        views.setViewVisibility(R.id.widget_top_progress, View.GONE)
        views.setViewVisibility(R.id.widget_top_update, View.VISIBLE)
        views.setViewVisibility(R.id.widget_top_refresh, View.VISIBLE)
        views.setViewVisibility(R.id.widget_top_location, View.VISIBLE)
        appWidgetManager.updateAppWidget(appWidgetId, views)

        return true
    }

    protected abstract suspend fun applyViews(views: RemoteViews)

    protected abstract fun prepareViews()

    protected abstract fun getLayoutId(): Int

    protected abstract fun getSourceId(): Int

    companion object {
        fun getDepartureMillis(list: MessageSource) = CalendarDate(0).also {
            // For a ConnectionList this picks the first connection departing at or after
            // CalendarDate(0), falling back to the last one; any other source is cast to EntryList
            // and the entry at nextEntryIndex is used.
            val time = when (list) {
                is ConnectionList -> list.getItems().let { c -> c.firstOrNull { CalendarDate(it.getDate(), it.getDepartureStop().getDepartureTime()).getTimeInMillis() >= CalendarDate(0).getTimeInMillis() } ?: c.last() }.getDepartureStop().getDepartureTime()
                else -> {
                    val entries = list as EntryList
                    entries.get(entries.nextEntryIndex(CalendarDate(0))).getStop().getDepartureTime()
                }
            }

            // Departure times are read as hhmm, so 1435 gives hour 14 and minute 35; adding one
            // minute then yields 14:36:00.000.
            it.set(Calendar.HOUR_OF_DAY, time / 100)
            it.set(Calendar.MINUTE, time % 100)
            it.addMinutes(1)
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)
            // A result already in the past is moved to the next day.
            if (it.getTimeInMillis() < System.currentTimeMillis()) it.addDays(1)
        }.getTimeInMillis()
    }
}
