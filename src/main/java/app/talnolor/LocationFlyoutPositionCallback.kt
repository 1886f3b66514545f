package app.talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService

/**
 * The simple location flyout's last known position: once one exists, its location's direction
 * evaluator is cleared, as the detailed flyout does.
 */
class LocationFlyoutPositionCallback(private val flyout: SimpleLocationFlyout) : LocationService.LastLocationCallback {
    override fun set(positioning: GeoPositioning?) {
        if (positioning == null) return
        flyout.location.setDirectionEvaluator(null)
    }
}
