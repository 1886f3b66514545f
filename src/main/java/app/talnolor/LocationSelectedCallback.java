package app.talnolor;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.planner.screen.ConnectionRequestScreen;

/**
 * Passes a location picked for a request field to the presenter.
 */
public final class LocationSelectedCallback implements LocationSelectionListener {
    public final MapViewModel mapViewModel;
    public final ConnectionRequestScreen screen;

    public LocationSelectedCallback(ConnectionRequestScreen connectionRequestScreen, MapViewModel mapViewModel) {
        this.screen = connectionRequestScreen;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void onLocationSelected(Location location, int i) {
        ConnectionRequestScreen connectionRequestScreen = this.screen;
        MapViewModel mapViewModel = this.mapViewModel;
        boolean z = ConnectionRequestScreen.dropDownExpandedByDefault;
        // Acts only as a null check on the screen.
        connectionRequestScreen.getClass();
        // The mobility flag is cleared before the location is handed on.
        mapViewModel.setMobilityFlag(false);
        connectionRequestScreen.presenter.selectLocation(location, i);
    }
}
