package app.talnolor

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import de.talnolor.spf.R
import de.talnolor.utils.ResetTimeUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType

/**
 * The request time of a request header: sets it in the header's request and, on [reset], applies
 * the configured reset of a search time (ResetTimeUtils) to it. The header's date and time button
 * shows the time (or now) with departure or arrival, and a tap there opens the date and time picker.
 */
class TimeUpdater(builder: StationTableUpdaterBuilder) {
    private val viewModel: HeaderViewModel = builder.viewModel
        ?: throw IllegalStateException("TimeUpdater needs the header's view model")
    private val activity: FragmentActivity = builder.activity
    private val screen: TalnolorDialogFragment? = builder.screen

    /** The time the request currently asks for; now when it has none. */
    val timeSource = TimeSource { viewModel.paramsHolder.requestParams.requestTime ?: CalendarDate() }

    fun setTime(time: CalendarDate?) {
        viewModel.paramsHolder.modify { it.setRequestTime(time, false) }
    }

    /** The header's date and time button, if it has one. */
    var dateTimeButton: View? = null

    /** Sets the request's time; null asks for now. */
    fun applyRequest(time: CalendarDate?) = setTime(time)

    /** Applies the configured reset of a search time to the request's time. */
    fun applyDefaults() = reset()

    /** Shows the request's time on the screen's date and time button, whose tap opens the picker. */
    fun refreshView() {
        val button = screen?.view?.findViewById<TextView>(R.id.button_datetime) ?: return
        dateTimeButton = button
        button.setOnClickListener { showPicker() }
        val params = viewModel.paramsHolder.requestParams
        val prefix = activity.getString(if (params.isDeparture) R.string.haf_departure_short else R.string.haf_arrival_short)
        val date = params.requestTime
        val html: String
        val description: String
        if (date != null) {
            val niceTime = StringUtils.getNiceTime(activity, date)
            html = activity.getString(R.string.haf_datetime_arrdep_format, prefix,
                StringUtils.getNiceDate(activity, date, false, true, DateFormatType.NORMAL), niceTime)
            description = activity.getString(R.string.haf_descr_date_prefix) + " " +
                StringUtils.getNiceDate(activity, date, false, true, DateFormatType.DESCRIPTION) + " " +
                activity.getString(R.string.haf_descr_time_prefix) + " " + niceTime
        } else {
            // Without a request time the label reads as now.
            html = activity.getString(R.string.haf_now_arrdep_format, prefix, activity.getString(R.string.haf_date_now))
            description = activity.getString(R.string.haf_descr_time_prefix) + " " + activity.getString(R.string.haf_date_now)
        }
        button.text = Html.fromHtml(html)
        button.contentDescription = activity.getString(R.string.haf_descr_datetime_arrdep_format,
            activity.getString(if (params.isDeparture) R.string.haf_descr_dep else R.string.haf_descr_arr), description)
    }

    /** The date and time picker on the request's time and mode; the picked ones go into the request. */
    fun showPicker() {
        val params = viewModel.paramsHolder.requestParams
        DateTimePickerDialog(activity, { date, departureMode ->
            viewModel.paramsHolder.modify {
                it.setRequestTime(date, false)
                it.isDeparture = departureMode
            }
        }, params.requestTime, params.isDeparture).show()
    }

    fun reset() {
        val requestTime = viewModel.paramsHolder.requestParams.requestTime ?: return
        val resetTime = ResetTimeUtils.newResetTime(requestTime)
        if (resetTime !== requestTime) {
            setTime(resetTime)
        }
    }

    fun interface TimeSource {
        fun getTime(): CalendarDate
    }

    class StationTableUpdaterBuilder(val activity: FragmentActivity) {
        var screen: TalnolorDialogFragment? = null
        var viewModel: HeaderViewModel? = null
        var mapCenterblock: HeaderViewModel? = null
        var isCurrentPositionProvider: LocationResolvedListener? = null
        var isCompact = false
    }
}
