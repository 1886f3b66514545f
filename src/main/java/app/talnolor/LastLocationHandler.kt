/*
 * Receives a last-known position and applies it to whichever screen kind selects, after casting
 * target and extra to the types that kind expects. For the flyout, it stores the position and
 * decides whether the quick-walk button shows. For station search, it passes the result to a
 * coroutine. For the search fragment, it draws the position and then requests a fresh location.
 */
package app.talnolor

import android.view.View

import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GeoUtils

import kotlinx.coroutines.launch

// kind selects the receiver: 0 = location flyout, 1 = station search, otherwise the search screen
class LastLocationHandler(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) :
    LocationService.LastLocationCallback {
    override fun set(geoPositioning: GeoPositioning?) {
        when (kind) {
            0 -> {
                val flyout = target as DetailedLocationFlyout
                val location = extra as Location
                // A null positioning clears the stored current position.
                flyout.positionInfo.currentPosition = geoPositioning?.point
                flyout.locationView?.refresh()
                if (flyout.flyoutConfig.isQuickWalkButtonEnabled && location.isMapSelectable) {
                    var showQuickWalk: Boolean
                    if (geoPositioning != null && !location.wasCurrentPosition) {
                        showQuickWalk = true
                        // Example: accuracy 30 meters against the default limit of 50 counts as
                        // accurate. A target 1200 meters away still hides the button, because the
                        // default distance limit is 1000.
                        val accurate = geoPositioning.accuracyType == GeoPositioning.AccuracyType.METERS
                                && geoPositioning.accuracy <= MainConfig.instance.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50)
                        val geoPoint = location.geoPoint
                        if (!accurate || geoPoint == null || GeoUtils.distance(geoPositioning.point, geoPoint)
                            > MainConfig.instance.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_DISTANCE", 1000)
                        ) {
                            showQuickWalk = false
                        }
                    } else {
                        showQuickWalk = false
                    }
                    // The button bar is only made visible when setButtonVisibility returns true
                    // and the bar is not already visible.
                    if (flyout.setButtonVisibility(R.id.button_map_flyout_mobilitymap_quickwalk, showQuickWalk)
                        && flyout.buttonBar.visibility != View.VISIBLE
                    ) {
                        flyout.buttonBar.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                val handler = target as StationSearchHandler
                val location = extra as Location
                // The result is handed to a coroutine on the handler's own scope rather than
                // handled on the calling thread.
                handler.scope.launch {
                    handler.onLastLocation(geoPositioning, location)
                }
            }
            else -> {
                val fragment = target as SearchFragment
                val locationService = extra as LocationService
                if (geoPositioning != null) {
                    val positionOverlay = fragment.positionOverlay
                    val point = geoPositioning.point
                    // The point is read before posting, and drawing happens on the UI thread.
                    AppUtils.runOnUiThread { positionOverlay.showPosition(point) }
                }
                // A fresh request is made whether or not a last position was available.
                locationService.requestLocation(fragment.locationRequest)
            }
        }
    }
}
