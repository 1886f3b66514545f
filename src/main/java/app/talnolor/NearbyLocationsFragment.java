/*
 * Lists stations near the device's position and hands a tapped one back to the screen that opened
 * it. onAttach reads the start location and result key from the arguments and gets the location
 * service. onResume requests a fix. LocationListener2 turns the fix into a Location and starts a
 * LocationRequestTask whose results go to StationSearchCallback. onPause cancels both the location
 * request and the task. A pull-to-refresh gesture hands off to RefreshListener2. Loading state and
 * view changes are posted to the UI thread, because location callbacks may come from other
 * threads.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationConstraint;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.ParcelUtilsKt;
import de.talnolor.utils.material.SwipeRefreshLayoutUtils;

/**
 * Displays a list of nearby locations.
 */
public class NearbyLocationsFragment extends TalnolorDialogFragment
{

    public final static int REQUEST_CODE = 0;
    public final NearbyLocationsAdapter locationAdapter = new NearbyLocationsAdapter();
    public RecyclerViewWithEmptyView recyclerView;
    public EmptyAdapterView emptyView;
    public View permissionMessageView;
    public SwipeRefreshLayout swipeRefresh;
    public Location currentLocation;
    public LocationRequestTask locationTask;
    /**
     * One request object with one listener is reused for every lookup, so cancelRequest can name
     * it.
     */
    public final LocationServiceRequest locationRequest = new LocationServiceRequest(new LocationListener2());
    public LocationService locationService;

    {
        // Field initializers run in textual order before this block, so locationRequest already
        // exists when the constraint is added.
        locationRequest.addConstraint(LocationConstraint.DEFAULT);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // requireArguments throws IllegalStateException when the fragment has no arguments; the
        // same bundle supplies the request key at tap time.
        Bundle bundle = requireArguments();
        currentLocation = ParcelUtilsKt.getLocation(bundle, "ARG_LOCATION_KEY");
        // A tapped station goes to the screen that asked, under the request key of the arguments;
        // shown as a screen of its own (not as a tab of another screen) it then closes.
        locationAdapter.clickListener = location -> {
            Bundle result = new Bundle();
            ParcelUtilsKt.putLocation(result, "LocationSearch.ResultLocation", location);
            if (getParentFragment() == null) {
                FragmentUtils.getNavigation(this).goBack();
            }
            FragmentResultManager.INSTANCE.dispatchResult(bundle.getString("ARG_REQUEST_KEY"), result);
        };
        hasDefaultActions = true;
        // The service is fetched here, so refreshLocations in onResume can use it.
        locationService = LocationServiceFactory.getLocationService(requireContext());
    }

    @Override
    @SuppressLint("WrongViewCast")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.haf_screen_nearby_locations, container, false);

        emptyView = view.findViewById(de.talnolor.spf.R.id.view_nearby_locations_empty);
        // The empty view starts without progress; showLoading switches it on while a search runs.
        emptyView.setProgressMode(false);

        recyclerView = view.findViewById(de.talnolor.spf.R.id.result_list);
        recyclerView.setHasFixedSize(true);
        // Keeps the list visible next to the empty view instead of hiding it when there are no
        // items.
        recyclerView.setHideRecyclerViewWhenEmpty(false);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(locationAdapter);

        swipeRefresh = view.findViewById(de.talnolor.spf.R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new RefreshListener2(this, 4));
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh);

        permissionMessageView = view.findViewById(de.talnolor.spf.R.id.container_permission_message);

        View settingsButton = permissionMessageView.findViewById(de.talnolor.spf.R.id.button_settings_permissions);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new SettingsClickListener(getContext()));
        }

        // Any change to the location history redraws the adapter. The observer is tied to the
        // view's lifecycle, so it stops when the view is destroyed.
        History.getLocationHistory().getLiveItems().observe(getViewLifecycleOwner(), items -> locationAdapter.refresh());

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancels the pending lookup, so no fix arrives while paused.
        if (locationService != null && locationRequest != null) {
            locationService.cancelRequest(locationRequest);
        }
        if (locationTask != null) {
            locationTask.cancel();
            // Clearing the reference means a later fix does not cancel a task that is already
            // stopped.
            locationTask = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshLocations();
    }

    public void showLoading(boolean show)
    {
        // The views may be null before onCreateView, so each is checked inside the posted block.
        AppUtils.runOnUiThread(() -> {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(show);
            }
            if (emptyView != null) {
                emptyView.setProgressMode(show);
            }
        });
    }

    public void refreshLocations()
    {
        AppUtils.runOnUiThread(() -> showPermissionMessage(false));
        // Shows loading while a pull-to-refresh is active or the list is empty. For example, 0
        // items gives true, while 5 items without a refresh gives false.
        boolean showLoading = (swipeRefresh != null && swipeRefresh.isRefreshing()) || locationAdapter == null || locationAdapter.getItemCount() == 0;
        showLoading(showLoading);
        // The result comes back through LocationListener2.
        locationService.requestLocation(locationRequest);
    }

    public void showPermissionMessage(boolean visible)
    {
        if (permissionMessageView != null) {
            permissionMessageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives location-service callbacks for the fragment's single request and starts the station
     * search.
     */
    public final class LocationListener2 implements ILocationServiceListener
    {
        public final NearbyLocationsFragment owner = NearbyLocationsFragment.this;

        @Override
        public void onLocationFound(GeoPositioning geoPositioning)
        {
            Location.Builder builder = new Location.Builder();
            // The new location is marked automatic and carries the fix's accuracy in metres.
            builder.type = 98;
            builder.setCoordinates(geoPositioning.getLatitude(), geoPositioning.getLongitude());
            builder.automatic = true;
            builder.accuracy = LocationUtils.getAccuracyInMeters(geoPositioning);

            // Replaces the start location read from the arguments with the fix.
            currentLocation = builder.build();
            // Cancels any earlier task before replacing it (its onCancel hides the loading
            // indicator, so this comes before it is shown); onPause cancels the current one.
            if (locationTask != null) {
                locationTask.cancel();
            }
            showLoading(true);

            LocationSearchParams req = new LocationSearchParams();
            req.origin = currentLocation;
            req.type = 2;
            req.point = currentLocation.getGeoPoint();
            // The fix accuracy goes with the position; the search radius stays the default.
            req.accuracy = LocationUtils.getAccuracyInMeters(geoPositioning);
            req.maxLocations = -1;
            req.gpsMode = false;
            locationTask = new LocationRequestTask(requireContext(), req);
            // StationSearchCallback gets the fragment, so results can update its adapter and
            // loading state.
            locationTask.setCallback(new StationSearchCallback(NearbyLocationsFragment.this));
            locationTask.start();
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType)
        {
            // The error is handled on the UI thread through a RunnableDispatcher.
            AppUtils.runOnUiThread(new RunnableDispatcher(23, this, errorType));
        }

        @Override
        public void onTimeout()
        {
        }
    }

    /**
     * Opens the system permission settings page for this app when clicked.
     */
    public static final class SettingsClickListener implements View.OnClickListener
    {
        public final Context context;

        public SettingsClickListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onClick(View v)
        {
            AppUtils.openSystemPermissionSettingsForApp(context);
        }
    }


}
