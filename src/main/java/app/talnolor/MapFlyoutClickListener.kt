/*
 * Handles clicks on the buttons of a map flyout for one location, branching on the clicked view's
 * id. The station board button builds a query and starts it through the navigation factory. The
 * reachability button toggles an overlay that is created lazily, then refreshes the flyout through
 * the listener. The start and destination buttons hand the location to the view model's location
 * callback, and the other buttons flip the live map station filter, start a quick walk or look up
 * tariffs. The reachability fields start as null and are set from outside after construction.
 */
package app.talnolor

import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ViewUtils

class MapFlyoutClickListener(activity: FragmentActivity, navController: ViewNavigation,
                             val mapComponent: MapComponent,
                             val mapViewModel: MapViewModel,
                             val quickWalkController: QuickWalkLauncher?,
                             var location: Location) : View.OnClickListener {

    val navigationHost: ViewNavigation
    val activity: ComponentActivity
    /**
     * Created the first time reachability is enabled and reused afterwards, so disabling it only
     * removes its overlay.
     */
    var reachabilityController: ReachabilityOverlay? = null
    var reachabilityListener: ReachabilityListener? = null
    /**
     * When this is null, requestReachability gets an empty callback instead.
     */
    var reachabilityCallback: ReachabilityOverlay.ReachabilityCallback? = null
    var opacitySliderController: OpacitySliderController? = null

    init {
        navigationHost = navController
        this.activity = activity
    }

    /**
     * Each location is swapped for its main mast before dispatch, and nothing is sent if both are
     * null. locationCallback takes precedence over fallbackLocationCallback, and each non-null
     * side is posted to the UI thread on its own, so passing only one side leaves the other
     * untouched.
     */
    private fun dispatchLocations(start: Location?, dest: Location?) {
        var locatedStart = start
        if (locatedStart != null) {
            locatedStart = locatedStart.getMainMastOrThis()
        }

        var locatedDest = dest
        if (locatedDest != null) {
            locatedDest = locatedDest.getMainMastOrThis()
        }

        if (locatedStart == null && locatedDest == null) {
            return
        }

        val callback = mapViewModel.locationCallback ?: mapViewModel.fallbackLocationCallback

        if (callback != null) {
            if (locatedStart != null) {
                // Copied into vals so that each lambda captures a fixed non-null value rather than
                // the mutable var.
                val finalLocatedStart = locatedStart
                AppUtils.runOnUiThread { callback.setStartLocation(finalLocatedStart) }
            }
            if (locatedDest != null) {
                val finalLocatedDest = locatedDest
                AppUtils.runOnUiThread { callback.setDestLocation(finalLocatedDest) }
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.button_map_flyout_mobilitymap_stboard) {
            var station = location.getMainMastOrThis()
            // Locations of type 102 are not added to history; every other station is.
            if (station.type != 102) History.add(station)
            // With REQUEST_NOW_SETS_NOW_MODE true, which is the default, the query gets no time;
            // only when the flag is false does it get a new CalendarDate().
            val time: CalendarDate? = if (!MainConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                CalendarDate()
            } else {
                null
            }
            val st: StationBoardQuery = StationBoardQuery(station, time, true)
            (IconPickerRegistry.getInstance() as NavigationFactory).createActivityHelper(activity, navigationHost).startRequest(st, true, false, false)
            Webbug.trackEvent("mapflyout-stationboard-pressed")
        } else if (v.id == R.id.button_map_flyout_mobilitymap_reachability) {
            // The button's selected state holds the toggle: an unselected button turns
            // reachability on, and a selected one turns it off.
            val newState = !v.isSelected
            if (newState) {
                Webbug.trackEvent("mapflyout-reachability-enabled")
                v.isSelected = true
                var reachabilityOv = reachabilityController
                if (reachabilityOv == null) {
                    reachabilityOv = ReachabilityOverlay(activity, mapViewModel, mapComponent)
                    reachabilityController = reachabilityOv
                }
                reachabilityOv.requestReachability(location, reachabilityCallback ?: ReachabilityOverlay.ReachabilityCallback {})
            } else {
                Webbug.trackEvent("mapflyout-reachability-disabled")
                v.isSelected = false
                reachabilityController?.removeOverlay()
            }

            if (reachabilityListener != null) {
                // This cast throws if the listener is any other ReachabilityListener
                // implementation.
                val listener = reachabilityListener as ViewHolderListener
                listener.onReachabilityToggled()
                val flyout = listener.target
                flyout.needsRefresh = newState
                flyout.legendView.setLoading(newState)
                ViewUtils.setVisible(flyout.legendView, newState)

                // Force view to reload
                flyout.refreshView()
            }
        } else if (v.id == R.id.button_map_flyout_mobilitymap_as_destination) {
            dispatchLocations(null, location)
            Webbug.trackEvent("mapflyout-destination-pressed")
        } else if (v.id == R.id.button_map_flyout_mobilitymap_as_start) {
            dispatchLocations(location, null)
            Webbug.trackEvent("mapflyout-start-pressed")
        } else if (v.id == R.id.button_map_flyout_mobilitymap_livemap_filter) {
            // Nothing happens while the live flag has no value; otherwise the new filter state is
            // its negation, written to bookingFlag.
            if (mapViewModel.bookingFlagLive.value != null) {
                val stationFilter = !mapViewModel.bookingFlagLive.value!!
                updateValue(mapViewModel.bookingFlag, stationFilter)
                mapViewModel.postMessage(if (stationFilter) R.string.haf_descr_map_livemap_stationfilter_on else R.string.haf_descr_map_livemap_stationfilter_off)

                val config = mapViewModel.mapConfiguration.value
                if (config != null) {
                    val liveMapConfig = config.liveMapConfiguration
                    if (liveMapConfig != null) {
                        // The button's selected state follows the filter only when the live map
                        // configuration shows the station filter as a button.
                        if (liveMapConfig.stationFilter && liveMapConfig.stationFilterAsButton) {
                            v.isSelected = stationFilter
                        }
                    }
                }
            }
        } else if (v.id == R.id.button_map_flyout_mobilitymap_quickwalk) {
            if (quickWalkController != null) {
                Webbug.trackEvent("mapflyout-quickwalk-pressed")
                quickWalkController.requestReachability(location)
            }
        } else if (v.id == R.id.button_map_flyout_mobilitymap_tariffs) {
            val helper = (IconPickerRegistry.getInstance() as NavigationFactory).createSearchHelper(activity, navigationHost)
            val searchRequest = helper.findTariff(location)
            // findTariff may return null, and then the click does nothing.
            if (searchRequest != null) searchRequest.execute()
        }
    }

    /**
     * Marker interface with no members; onClick casts it to ViewHolderListener to use it.
     */
    interface ReachabilityListener
}
