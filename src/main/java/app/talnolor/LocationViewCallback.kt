/*
 * Takes the last known position, stores its point in the view model and has the view refresh the
 * favorite distance.
 */
package app.talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.ui.view.LocationView

class LocationViewCallback(private val viewModel: LocationViewModel, private val locationView: LocationView) : LocationService.LastLocationCallback {
    override fun set(geoPositioning: GeoPositioning?) {
        // A null position is ignored, leaving the previous point.
        if(geoPositioning != null) {
            viewModel.geoPoint = geoPositioning.point
            locationView.updateFavoriteDistance()
        }
    }

}
