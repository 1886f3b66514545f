/*
 * Receives the last known device position, stores its point in the view model and asks the view to
 * recompute its distance display.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.view.LocationView;

public final class LastPositionCallback implements LocationService.LastLocationCallback {
    public final StationProductsOption viewModel;
    public final LocationView view;

    public LastPositionCallback(StationProductsOption viewModel, LocationView view) {
        this.viewModel = viewModel;
        this.view = view;
    }

    @Override
    public final void set(@Nullable GeoPositioning geoPositioning) {
        // A null position is ignored, so the view keeps whatever distance it showed before.
        if (geoPositioning != null) {
            // The point must be stored before updateFavoriteDistance runs, since that refresh
            // reads from the view model.
            this.viewModel.geoPoint = geoPositioning.getPoint();
            this.view.updateFavoriteDistance();
        }
    }
}
