/*
 * Closes two navigation levels and then passes a selected or removed location on to the map view
 * model's current listener, if one is set.
 */
package app.talnolor;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

public final class MapLocationForwarder implements MapViewModel.LocationCallback {
    public final DetailsNavigator host;
    public final MapViewModel viewModel;

    public MapLocationForwarder(DetailsNavigator navController, MapViewModel mapViewModel) {
        this.host = navController;
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onLocationSelected(Location location) {
        // Both goBack calls run before forwarding, so the listener runs after the two levels are
        // gone.
        this.host.goBack();
        this.host.goBack();
        // The listener is read at call time, so a listener replaced on the view model later still
        // receives the event; with none set, only the navigation happens.
        MapViewModel.LocationCallback locationCallback = this.viewModel.getOnSelectedListener();
        if (locationCallback != null) {
            locationCallback.onLocationSelected(location);
        }
    }

    @Override
    public final void onLocationRemoved(Location location) {
        this.host.goBack();
        this.host.goBack();
        MapViewModel.LocationCallback locationCallback = this.viewModel.getOnSelectedListener();
        if (locationCallback != null) {
            locationCallback.onLocationRemoved(location);
        }
    }
}
