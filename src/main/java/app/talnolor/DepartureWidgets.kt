package app.talnolor

import android.content.Context
import android.widget.RemoteViews
import de.talnolor.android.R
import de.talnolor.utils.StringUtils
import kotlin.coroutines.cancellation.CancellationException

/**
 * Refreshes departure widgets. Each widget keeps the serialized request of its station board in
 * the shared preferences "widgets" under "requestdata_<widget id>"; a widget without one is left
 * as it is.
 */
object DepartureWidgets {

    private const val PREFS = "widgets"

    /** Number of departures a widget lists. */
    private const val MAX_ENTRIES = 5

    /** The request data of a widget, as stored by [store]. */
    @JvmStatic
    fun load(context: Context, appWidgetId: Int): RequestParams? =
        RequestParams.parse(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(appWidgetId), null))

    @JvmStatic
    fun store(context: Context, appWidgetId: Int, requestParams: RequestParams) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key(appWidgetId), requestParams.serialize(0)).apply()
    }

    @JvmStatic
    fun forget(context: Context, appWidgetId: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key(appWidgetId)).apply()
    }

    private fun key(appWidgetId: Int) = "requestdata_$appWidgetId"

    /** Updates every widget of [widgetIds] that has a stored station board request. */
    suspend fun update(context: Context, widgetIds: IntArray) {
        val now = System.currentTimeMillis()
        for (id in widgetIds) {
            val params = load(context, id) as? StationBoardQuery ?: continue
            DeparturesWidgetUpdater(context, id, params).update(now)
        }
    }

    /** Shows the next departures of the widget's station board. */
    private class DeparturesWidgetUpdater(context: Context, appWidgetId: Int, requestParams: StationBoardQuery) :
        WidgetUpdater<StationBoardQuery>(context, appWidgetId, requestParams) {

        override suspend fun applyViews(views: RemoteViews) {
            prepareViews()
            views.setTextViewText(R.id.widget_top_location, requestParams.startLocation?.name)
            views.setTextViewText(R.id.widget_top_update, StringUtils.getNiceTime(context, CalendarDate(updateTime)))
            val text = try {
                val entries = RepositoryFactory.createRepository(context).load(requestParams).getOrThrow()
                (0 until minOf(entries.size(), MAX_ENTRIES)).joinToString("\n") {
                    val journey = entries[it]
                    StringUtils.getNiceTime(context, CalendarDate(0, journey.stop.departureTime)) + "  " + journey.name + "  " + journey.destination
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                context.getString(R.string.haf_widget_no_departures)
            }
            views.setTextViewText(R.id.widget_departures, text)
        }

        override fun prepareViews() {
            // the board asks for departures from the time of this update
            requestParams.requestTime = CalendarDate(updateTime)
        }

        override fun getLayoutId(): Int = R.layout.haf_widget_departures

        // the widget as the source of the request that a tap hands to TalnolorApp (nothing reads it yet)
        override fun getSourceId(): Int = 1
    }
}
