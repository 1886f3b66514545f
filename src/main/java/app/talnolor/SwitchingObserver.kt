package app.talnolor

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.tariff.TariffClickHandler
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.livedata.Event

/**
 * One observer class serves several screens, and type selects the branch. Target and extra are
 * cast per branch, so a type paired with the wrong objects fails with ClassCastException.
 */
class SwitchingObserver : Observer<Any?> {
    val type: Int
    val target: Any?
    val extra: Any?

    constructor(type: Int, target: Any?, extra: Any?) : super() {
        this.type = type
        this.target = target
        this.extra = extra
    }

    override fun onChanged(newValue: Any?) {
        when (type) {
            0 -> {
                // lacks SettingsFragment.tariffListMode, FragmentNavigation (another version's settings tariff list, in no file)
                // val fragment = target as SettingsFragment
                // (extra as RecyclerView).adapter = TariffListAdapter(
                //     fragment.requireActivity(),
                //     newValue as TariffListData?,
                //     false,
                //     null,
                //     TariffClickHandler(
                //         fragment.requireActivity(),
                //         FragmentNavigation.of(fragment)
                //     ),
                //     SettingsFragment.tariffListMode
                // )
            }
            1 -> with(target as LocationSuggestionHub) {
                // The source key must already be in the map, or the !! throws. A null value counts
                // as not dirty.
                this.sources[extra as SearchSuggestion.Source]!!.dirty = ((newValue as Boolean?) == true)
                val resultsAvailable = sources.asSequence().any { it.value.dirty }
                // Writes only on a real change, so observers of hasResultsLive are not notified
                // again with the same value.
                if (hasResultsLive.value != resultsAvailable) {
                    hasResultsLive.value = resultsAvailable
                }
            }
            2 -> {
                val event = newValue as CameraEvent
                (target as TextView).text = "ConfigName= " + (extra as String) +
                    "\nCenter= " + event.center +
                    "\nZoom= " + event.zoom +
                    "\tBearing= " + event.bearing +
                    "\tTilt= " + event.tilt +
                    "\nBounds= " + event.bounds?.joinToString()
            }
            3 -> {
                // lacks DefaultMapContent.arrowView (the map's compass arrow, in no file)
                // val event = newValue as CameraEvent
                // val bearing = event.bearing
                // val tilt = event.tilt
                // val content = target as DefaultMapContent
                // val mapViewModel = extra as MapViewModel
                // val arrowView = content.arrowView
                // if (bearing != null && tilt != null && arrowView != null) {
                //     // When neither rotation nor tilt is enabled, the arrow is left in its current
                //     // state, including its visibility.
                //     if (mapViewModel.mapConfiguration.value?.isRotationEnabled != true &&
                //         mapViewModel.mapConfiguration.value?.isTiltEnabled != true) {
                //         return
                //     }
                //     // The arrow shows only once the camera is rotated or tilted. It turns opposite
                //     // to the bearing, so a bearing of 30 gives an orientation of -30.
                //     if (!(bearing == 0f && tilt == 0f)) {
                //         arrowView.visibility = View.VISIBLE
                //         arrowView.setOrientation(-bearing)
                //     } else {
                //         arrowView.visibility = View.GONE
                //     }
                // }
            }
            4 -> (newValue as Int?)?.let { value ->
                (target as PushSubscribeScreen).delayMinutes.lastIndexOf(value).let {
                    if (it != -1) {
                        (extra as ComplexButton).setSummaryText(target.delayTexts[it])
                    }
                }
            }
            5 -> (extra as Button).setOnClickListener(
                ConnectionDetailClickListener(
                    target as ConnectionDetailsScreen,
                    newValue as ExtContent?,
                    1
                )
            )
            6 -> {
                // lacks TariffItemListener, FragmentNavigation (another version's tariff overview, in no file)
                // val tariffs = newValue as List<*>?
                // val cordcon = (target as ConnectionDetailsScreen).selectedConnection
                // // The adapter is replaced only when tariffs, a selected connection and its tariff
                // // are all present; otherwise the previous adapter stays.
                // if (tariffs != null && cordcon != null && cordcon.tariff != null) {
                //     (extra as RecyclerView).adapter =
                //         TariffOverviewAdapter(target.context, TariffItemListener(target.requireActivity(), FragmentNavigation.of(target), cordcon, target.requestParams)).also {
                //             it.buildItems(
                //                 tariffs,
                //                 cordcon.tariff!!.groups
                //             )
                //         }
                // }
            }
            else -> {
                // Fallback for every other type: target is a scope string, and the event is
                // forwarded only if consume returns a value for that scope.
                val scope = target as String
                val observer = extra as Observer<Any?>
                val event = newValue as Event<*>?
                if (event != null) {
                    val result = event.consume(scope)
                    if (result != null) {
                        observer.onChanged(result)
                    }
                }
            }
        }
    }
}
