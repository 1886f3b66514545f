package app.talnolor

import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import de.talnolor.app.MainConfig
import de.talnolor.data.history.ConnectionHistoryItem
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel
import de.talnolor.utils.livedata.Event

// This class replaces lambdas; the type selects which one is run.
class FilterPredicate(private val type: Int) : Function<Any?, Any?>, Interpolator,
    de.rendavia.mticket.buyticket.dashboard.n, FilteredHistoryRepository.Filter, ActivityResultCallback<Any?> {

    override fun apply(input: Any?): Any? {
        return when (type) {
            0 -> {
                // Case 0 is true only when the now button is enabled in the config and a request
                // time is set.
                val params = input as StationBoardQuery?
                MainConfig.instance.getBoolean("REQUEST_NOW_BUTTON_SHOW", true) && params != null && params.requestTime != null
            }
            1 -> (input as MapConfiguration).isLocationSearchEnabled
            2 -> (input as MapConfiguration).isSettingsScreenEnabled
            3 -> (input as MapConfiguration).isCurrentPositionEnabled
            4 -> (input as MapConfiguration).isBookTaxiEnabled
            // Case 5 passes the list through unchanged.
            5 -> input as List<*>?
            6 -> {
                val text = input as String?
                !(text == null || text.isEmpty())
            }
            7 -> {
                val list = input as List<*>?
                // true if exactly one option has no value, or the list is empty
                val hasSingleUnset = list != null && list.count { (it as FilterOption).value == null } == 1
                hasSingleUnset || (list != null && list.isEmpty())
            }
            8 -> ExternalLinkTaxiBookingViewModel.isBookable(input as Tariff2)
            9 -> (input as Event<*>).peek() is RssUpdateResult.RssUpdateNone
            10 -> {
                val list = (input as List<*>)
                // Case 10 hides the list when the app is restricted, feature 1 is off, or the list
                // is empty and empty lists are not to be shown.
                !(AppMainConfig.instance.isRestricted() || !AppMainConfig.instance.hasFeature(1) ||
                    (!AppMainConfig.instance.showWhenEmpty() && list.isEmpty()))
            }
            11 -> {
                val list = (input as List<*>)
                // Case 11 requires history to be enabled and the app to be unrestricted; an empty
                // list shows only if showWhenEmpty is set.
                !AppMainConfig.instance.isRestricted() && AppMainConfig.instance.isHistoryEnabled() &&
                    (AppMainConfig.instance.showWhenEmpty() || !list.isEmpty())
            }
            else -> (input as Int) > 0
        }
    }

    override fun isAccepted(item: HistoryItem): Boolean {
        return when (type) {
            // Type 2 accepts expired connection items; every other type accepts non-favourites.
            2 -> item is ConnectionHistoryItem && item.isExpired
            else -> !item.isFavorite
        }
    }

    override fun getInterpolation(v: Float): Float {
        return Transition.b(v)
    }

    override fun onActivityResult(result: Any?) {
        // The permission result is not evaluated.
    }

    override fun onUnexpiredTicketsLoaded(list: List<Any?>?) {
        de.rendavia.mticket.shortcut.a.a(list)
    }
}
