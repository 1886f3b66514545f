package app.talnolor

import android.view.View
import androidx.fragment.app.FragmentActivity
import de.talnolor.utils.ResetTimeUtils

/**
 * The request time of a request header: sets it in the header's request and, on [reset], applies
 * the configured reset of a search time (ResetTimeUtils) to it.
 */
class TimeUpdater(builder: StationTableUpdaterBuilder) {
    private val viewModel: HeaderViewModel = builder.viewModel
        ?: throw IllegalStateException("TimeUpdater needs the header's view model")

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

    /** Shows the request's time again: its holder tells its observers once more. */
    fun refreshView() {
        viewModel.paramsHolder.modify { }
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
