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

/**
 * Simple location flyout. Its header and footer are inflated up front, and buttonFlags bits 1, 2
 * and 4 enable start, destination and station-board buttons.
 */
public final class SimpleLocationFlyout extends LocationFlyout {
    public final int buttonFlags;
    public View footerView;
    public LocationFlyoutViewModel locationViewModel;
    public final MapFlyoutClickListener clickListener;
    public View headerView;
    public LocationView locationView;

    public SimpleLocationFlyout(@NonNull FragmentActivity fragmentActivity, @NonNull ViewNavigation detailsNavigator, @NonNull Location location, @NonNull MapViewModel mapViewModel, @NonNull MapComponent mapComponent, int i) {
        super(fragmentActivity, location, mapViewModel);
        this.clickListener = new MapFlyoutClickListener(fragmentActivity, detailsNavigator, mapComponent, mapViewModel, null, location);
        this.buttonFlags = i;
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.haf_simple_location_flyout_header, null, false);
        this.headerView = inflate;
        this.locationView = inflate.findViewById(R.id.view_map_flyout_simple_header);
        // The loading progress view sits in the header, not in a separate view.
        setFlyoutView(this.headerView.findViewById(R.id.progress_location_loading));
        View inflate2 = View.inflate(getContext(), R.layout.haf_flyout_mobilitymap_location_footer, null);
        this.footerView = inflate2;
        // Setting the location here fills the views that were just inflated, so it must come after
        // them.
        setLocation(location);
    }

    @Override
    public final View createView(@NonNull ViewGroup viewGroup) {
        // There is no body view. Content is only the header and footer.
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

    @Override
    public final void close(boolean z, boolean z2) {
        super.close(z, z2);
        // The reachability overlay may have been added through the click listener, so it is
        // removed here as well.
        ReachabilityOverlay reachabilityOverlay = this.clickListener.getReachabilityController();
        if (reachabilityOverlay != null) {
            reachabilityOverlay.removeOverlay();
        }
    }

    @Override
    public final void updateView() {
        boolean updateButton;
        Location location = getLocation();
        LocationFlyoutViewModel viewModel = new LocationFlyoutViewModel(getContext(), location);
        this.locationViewModel = viewModel;
        this.locationView.setViewModel(viewModel);
        // The position result comes back asynchronously through the callback.
        new SimpleCurrentPositionResolver(getContext()).getLastPosition(new LocationFlyoutPositionCallback(this));
        boolean z = !MainConfig.instance.isTripSearchCallPrevented();
        boolean z2 = false;
        boolean z3 = (this.buttonFlags & 1) == 1 && z && location.isMapSelectable();
        boolean z4 = (this.buttonFlags & 2) == 2 && z && location.isMapSelectable();
        // Reachability depends on the map configuration, not on buttonFlags.
        if (getMapViewModel().getMapConfiguration().getValue() != null && getMapViewModel().getMapConfiguration().getValue().getReachability() != null && location.isMapSelectable()) {
            z2 = true;
        }
        if (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)) {
            updateButton = false;
        } else {
            updateButton = true;
        }
        // The station board is offered for stations (type 1) unless the config enables it for
        // every location type, and also needs its flag bit and no station-table block.
        boolean z5 = (this.buttonFlags & 4) == 4 && updateButton && ((location.getType() == 1 || MainConfig.instance.isMultiStationTableEnabled()) && location.isMapSelectable());
        // Non-short-circuit | so every button is updated even after one already returned true.
        boolean updateButton2 = updateButton(R.id.button_map_flyout_mobilitymap_stboard, z5) | updateButton(R.id.button_map_flyout_mobilitymap_as_destination, z4) | updateButton(R.id.button_map_flyout_mobilitymap_as_start, z3) | updateButton(R.id.button_map_flyout_mobilitymap_reachability, z2) | updateButton(R.id.button_map_flyout_mobilitymap_tariffs, location.getTariff() != null);
        ViewUtils.setVisible(this.footerView.findViewById(R.id.button_map_flyout_mobilitymap_livemap_filter), false);
        // The footer is hidden only when no button ended up visible. Once hidden, it is never made
        // visible again here.
        if (!updateButton2) {
            this.footerView.setVisibility(View.GONE);
        }
    }

    public final boolean updateButton(@IdRes int i, boolean z) {
        View findViewById = this.footerView.findViewById(i);
        // A layout without this button counts as not visible.
        if (findViewById == null) {
            return false;
        }
        if (z) {
            findViewById.setOnClickListener(this.clickListener);
        }
        ViewUtils.setVisible(findViewById, z);
        // Returns the real visibility after the update rather than z.
        return findViewById.getVisibility() == View.VISIBLE;
    }

}
