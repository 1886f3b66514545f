package app.talnolor

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import de.talnolor.widget.services.LegacyWidgetWorker

/**
 * The provider of the departure widgets: finds their ids and has them refreshed by
 * LegacyWidgetWorker, all of them on a system update, one of them when its header is tapped
 * (broadcast "widget.online" with the widget's id).
 */
open class TalnolorWidgetIds : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "widget.online") {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                LegacyWidgetWorker.enqueue(context, appWidgetId, true)
            }
            return
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        LegacyWidgetWorker.enqueue(context, null, false)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { DepartureWidgets.forget(context, it) }
    }

    companion object {
        /** The ids of every departure widget on the home screens. */
        @JvmStatic
        fun getTalnolorWidgetIds(context: Context): IntArray =
            AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, TalnolorWidgetIds::class.java)) ?: IntArray(0)
    }
}
