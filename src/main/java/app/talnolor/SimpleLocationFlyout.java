/*
 * Map flyout for one location: a LocationView header and a footer with action buttons. updateView
 * rebuilds the view model and decides which buttons show, from the button bit flags, the app
 * config, the map configuration and properties of the location. Footer clicks are handled by a
 * MapFlyoutClickListener. close also removes any reachability overlay that listener created.
 */
package app.talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.SimpleCurrentPositionResolver;
import de.talnolor.utils.ViewUtils;

public final class SimpleLocationFlyout extends LocationFlyout {
    /**
     * Bit 1 allows the start button, bit 2 the destination button and bit 4 the station board
     * button. Each button still needs the checks in updateView to pass.
     */
    public final int buttonFlags;
    public View footerView;
    public LocationFlyoutViewModel locationViewModel;
    public final MapFlyoutClickListener clickListener;
    public View headerView;
    public LocationView locationView;

    /**
     * The header layout holds the LocationView and the loading progress view, which becomes the
     * flyout view. setLocation runs last, after the views that updateView reads have been
     * assigned.
     */
    public SimpleLocationFlyout(@NonNull FragmentActivity fragmentActivity, @NonNull ViewNavigation detailsNavigator, @NonNull Location location, @NonNull MapViewModel mapViewModel, @NonNull MapComponent mapComponent, int buttonFlags) {
        super(fragmentActivity, location, mapViewModel);
        this.clickListener = new MapFlyoutClickListener(fragmentActivity, detailsNavigator, mapComponent, mapViewModel, null, location);
        this.buttonFlags = buttonFlags;
        View header = LayoutInflater.from(getContext()).inflate(R.layout.haf_simple_location_flyout_header, null, false);
        this.headerView = header;
        this.locationView = header.findViewById(R.id.view_map_flyout_simple_header);
        setFlyoutView(this.headerView.findViewById(R.id.progress_location_loading));
        this.footerView = View.inflate(getContext(), R.layout.haf_flyout_mobilitymap_location_footer, null);
        setLocation(location);
    }

    @Override
    public final View createView(@NonNull ViewGroup viewGroup) {
        return null;
    }

    @Override
    @NonNull
    public final TalnolorDataTypes.FlyoutType getType() {
        return TalnolorDataTypes.FlyoutType.LOCATION;
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }


    /**
     * Hands out the footer layout as the header view, while getContentView returns the inflated
     * header layout.
     */
    @Override
    public final View getHeaderView() {
        return this.footerView;
    }


    @Override
    @NonNull
    public final View getContentView() {
        return this.headerView;
    }

    @Override
    public final Fragment getFragment() {
        return null;
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return getLocation().getTypeAsNameString();
    }

    /**
     * After the base close, removes the reachability overlay if the click listener holds one.
     */
    @Override
    public final void close(boolean animated, boolean immediate) {
        super.close(animated, immediate);
        ReachabilityOverlay reachabilityOverlay = this.clickListener.getReachabilityController();
        if (reachabilityOverlay != null) {
            reachabilityOverlay.removeOverlay();
        }
    }

    /**
     * Each call makes a new view model and requests the last known position asynchronously through
     * LocationFlyoutPositionCallback. Start and destination also need trip search to be allowed
     * and the location to be map-selectable. Reachability needs a map configuration with
     * reachability data. For example, flags 5 (1 | 4) on a map-selectable location of type 1, with
     * no blocking config, show start and station board but not destination.
     */
    @Override
    public final void updateView() {
        boolean stationBoardAllowed;
        Location location = getLocation();
        LocationFlyoutViewModel viewModel = new LocationFlyoutViewModel(getContext(), location);
        this.locationViewModel = viewModel;
        this.locationView.setViewModel(viewModel);
        new SimpleCurrentPositionResolver(getContext()).getLastPosition(new LocationFlyoutPositionCallback(this));
        boolean tripSearchAllowed = !MainConfig.instance.isTripSearchCallPrevented();
        boolean reachabilityVisible = false;
        boolean startVisible = (this.buttonFlags & 1) == 1 && tripSearchAllowed && location.isMapSelectable();
        boolean destinationVisible = (this.buttonFlags & 2) == 2 && tripSearchAllowed && location.isMapSelectable();
        if (getMapViewModel().getMapConfiguration().getValue() != null && getMapViewModel().getMapConfiguration().getValue().getReachability() != null && location.isMapSelectable()) {
            reachabilityVisible = true;
        }
        if (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)) {
            stationBoardAllowed = false;
        } else {
            stationBoardAllowed = true;
        }
        // The station board needs bit 4 and must not be prevented by config. It also needs the
        // location to be map-selectable and either of type 1 or in an app with multi-station
        // tables enabled.
        boolean stationBoardVisible = (this.buttonFlags & 4) == 4 && stationBoardAllowed && ((location.getType() == 1 || MainConfig.instance.isMultiStationTableEnabled()) && location.isMapSelectable());
        // The non-short-circuit | makes sure every updateButton call runs, so each button's
        // visibility and listener are set. The tariffs button shows whenever the location has a
        // tariff.
        boolean anyButtonVisible = updateButton(R.id.button_map_flyout_mobilitymap_stboard, stationBoardVisible) | updateButton(R.id.button_map_flyout_mobilitymap_as_destination, destinationVisible) | updateButton(R.id.button_map_flyout_mobilitymap_as_start, startVisible) | updateButton(R.id.button_map_flyout_mobilitymap_reachability, reachabilityVisible) | updateButton(R.id.button_map_flyout_mobilitymap_tariffs, location.getTariff() != null);
        // The live map filter button is always hidden in this flyout.
        ViewUtils.setVisible(this.footerView.findViewById(R.id.button_map_flyout_mobilitymap_livemap_filter), false);
        // With no visible button, the whole footer is hidden.
        if (!anyButtonVisible) {
            this.footerView.setVisibility(View.GONE);
        }
    }

    /**
     * A button missing from the footer counts as not visible and is left alone. The click listener
     * is attached only when the button is shown.
     */
    public final boolean updateButton(@IdRes int id, boolean visible) {
        View button = this.footerView.findViewById(id);
        if (button == null) {
            return false;
        }
        if (visible) {
            button.setOnClickListener(this.clickListener);
        }
        ViewUtils.setVisible(button, visible);
        // Returns the real visibility after the update rather than visible.
        return button.getVisibility() == View.VISIBLE;
    }

}
