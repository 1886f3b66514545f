package app.talnolor

import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import de.talnolor.app.MainConfig
import de.talnolor.data.history.ConnectionHistoryItem
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.maps.data.MapConfiguration
import de.rendavia.mticket.buyticket.dashboard.UnexpiredTicketsCallback
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.shortcut.AppShortcuts
import app.core.util.AppState
import de.talnolor.utils.livedata.Event

// This class replaces lambdas; the type selects which one is run.
class FilterPredicate(private val type: Int) : Function<Any?, Any?>,
    UnexpiredTicketsCallback, FilteredHistoryRepository.Filter<Any?>, ActivityResultCallback<Any?> {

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
                val hasSingleUnset = list != null && list.count { (it as FilterOption).variantId == null } == 1
                hasSingleUnset || (list != null && list.isEmpty())
            }
            // lacks ExternalLinkTaxiBookingViewModel.isBookable, Tariff2 (another version's, in no file)
            8 -> null // ExternalLinkTaxiBookingViewModel.isBookable(input as Tariff2)
            9 -> (input as Event<*>).peek() is RssUpdateResult.RssUpdateNone
            10 -> {
                val list = (input as List<*>)
                // Case 10 hides the list when the app is restricted, feature 1 is off, or the list
                // is empty and empty lists are not to be shown.
                !(AppState.restrictedMode || !MainConfig.instance.isPushFlagEnabled(1) ||
                    (!MainConfig.instance.isPushShowEmptyGroups() && list.isEmpty()))
            }
            // lacks AppMainConfig.isHistoryEnabled (another version's config, in no file)
            11 -> null // {
            //     val list = (input as List<*>)
            //     // Case 11 requires history to be enabled and the app to be unrestricted; an empty
            //     // list shows only if showWhenEmpty is set.
            //     !AppMainConfig.instance.isRestricted() && AppMainConfig.instance.isHistoryEnabled() &&
            //         (AppMainConfig.instance.showWhenEmpty() || !list.isEmpty())
            // }
            else -> (input as Int) > 0
        }
    }

    override fun isAccepted(item: HistoryItem<Any?>): Boolean {
        return when (type) {
            // Type 2 accepts expired connection items; every other type accepts non-favourites.
            2 -> item is ConnectionHistoryItem && item.isExpired
            else -> !item.isFavorite
        }
    }

    // dropped: Interpolator, a constraintlayout internal (androidx.constraintlayout.core.state.Transition)
    // override fun getInterpolation(v: Float): Float {
    //     return Transition.b(v)
    // }

    override fun onActivityResult(result: Any?) {
        // The permission result is not evaluated.
    }

    override fun onUnexpiredTicketsLoaded(list: List<BaseTicketMeta>?) {
        AppShortcuts.updateTicketShortcuts(list)
    }
}
