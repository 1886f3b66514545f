/*
 * Home-screen card with start and target fields, a current-position button and a search button,
 * each of which opens a location search or a trip search. A field click builds an empty request
 * with createSearchRequest, sets up a LocationSearchFragment under REQUEST_KEY, registers a result
 * listener holding that request, and opens the fragment through navigator. The navigator and
 * lifecycleOwner fields are used without null checks, so they must be assigned before any click or
 * search. The flag read in the constructor controls two things: whether the position button is
 * shown, and whether target searches prefill the start with the current position.
 */
package de.talnolor.home.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.material.SnackbarUtils;

import app.talnolor.LocationSearchUtils;
import app.talnolor.AppMainConfig;
import app.talnolor.ClickDispatcher3;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.HomeScreen;
import app.talnolor.LocationSearchConfig;
import app.talnolor.LocationSearchFragment;
import app.talnolor.LocationSearchResultListener;
import app.talnolor.TripSearchScreen;
import app.talnolor.RequestDefaults;
import app.talnolor.ViewNavigation;

public class HomeModuleSimpleSearchView extends HomeModuleView implements View.OnClickListener, OnlineOfflineSearchButton.OnSearchListener {

    /**
     * Shared by setupLocationSearch and registerListener, so the picked location reaches the
     * listener registered in showSearchInput.
     */
    private static final String REQUEST_KEY = "homeScreenSimpleSearch";

    public TextView startInput;
    public TextView targetInput;
    public ImageButton currentPositionButton;

    public boolean startWithCurrentPosition;

    /**
     * Field initializers run after the super constructor returns, so getContext is already valid
     * here.
     */
    public LocationPermissionChecker locationPermissionChecker = new LocationPermissionChecker(getContext());

    public ViewNavigation navigator;
    public HomeScreen lifecycleOwner;

    public HomeModuleSimpleSearchView(FragmentActivity context) {
        super(context, null, 0);

        // A missing config key counts as true, so the position button shows and target searches
        // get a current-position start.
        startWithCurrentPosition = AppMainConfig.instance.getBoolean("REQUEST_START_CURRENT_POS", true);

        inflateLayout(R.layout.haf_view_home_module_simple_search);

        startInput = contentView.findViewById(de.talnolor.spf.R.id.input_start);
        targetInput = contentView.findViewById(de.talnolor.spf.R.id.input_target);
        currentPositionButton = contentView.findViewById(de.talnolor.spf.R.id.button_current_position);
        OnlineOfflineSearchButton button = contentView.findViewById(de.talnolor.spf.R.id.button_search);

        startInput.setOnClickListener(this);
        targetInput.setOnClickListener(this);
        // Only the visibility changes; the click listener below is still attached.
        if (!startWithCurrentPosition) {
            currentPositionButton.setVisibility(View.GONE);
        }
        currentPositionButton.setOnClickListener(this);
        // The layout may lack a search button, in which case onSearch is never triggered.
        if (button != null) {
            button.setOnSearchListener(this);
        }
    }

    @Override
    public final void onSearch(boolean offline) {
        trackPressed();
        // The offline flag is not used; a trip search opens with the builder's defaults and no
        // request.
        new TripSearchScreen.Builder()
                .start(navigator);
    }

    /**
     * Starts from the default request, then clears options, both locations, every via slot and the
     * time, and sets departure. The start is filled only when the flag is on and forTarget is
     * true. With the flag on and forTarget true, the start is the current position and the target
     * stays null; with forTarget false, both are null.
     */
    public final ConnectionRequestParams createSearchRequest(boolean forTarget) {
        ConnectionRequestParams request = new ConnectionRequestParams(RequestDefaults.createDefault());
        request.options.clear();
        request.targetLocation = null;
        request.startLocation = null;
        java.util.Arrays.fill(request.vias, null);
        request.isDeparture = true;
        request.requestTime = null;
        if (startWithCurrentPosition && forTarget) {
            request.startLocation = LocationUtils.createCurrentPosition(getContext());
        }
        return request;
    }

    public final void showSearchInput(boolean forTarget) {
        ConnectionRequestParams request = createSearchRequest(forTarget);

        LocationSearchFragment fragment = new LocationSearchFragment();

        LocationSearchConfig config = new LocationSearchConfig();
        config.autoFocus = true;
        config.hint = getContext().getString(forTarget ? de.talnolor.spf.R.string.haf_hint_target : de.talnolor.spf.R.string.haf_hint_start);
        config.keepOpen = true;

        // Passes 200 for the target field and 100 for the start field, so the two searches use
        // different codes under the same key.
        LocationSearchUtils.INSTANCE.setupLocationSearch(fragment, config, REQUEST_KEY, forTarget ? 200 : 100);

        // The listener receives this view and the request built above, tied to lifecycleOwner's
        // lifecycle.
        FragmentResultManager.INSTANCE.registerListener(REQUEST_KEY, lifecycleOwner, new LocationSearchResultListener(this, request));

        fragment.setTitle(getContext().getString(forTarget ? de.talnolor.spf.R.string.haf_hint_target : de.talnolor.spf.R.string.haf_hint_start));
        navigator.navigateTo(fragment, 7);
    }

    @Override
    public final void onClick(View view) {
        // Tracks a press only for the three views this class handles; other views fall through
        // untracked.
        if (view == startInput || view == targetInput || view == currentPositionButton) {
            trackPressed();
        }

        if (view == startInput) {
            showSearchInput(false);
        } else if (view == targetInput) {
            showSearchInput(true);
        } else if (view == currentPositionButton) {
            // Permission decides the forTarget argument. Without permission the request has no
            // start, a snackbar with an action is shown, and the trip search below still opens.
            ConnectionRequestParams request = createSearchRequest(locationPermissionChecker.areAllPermissionsGranted());

            if (!locationPermissionChecker.areAllPermissionsGranted()) {
                Snackbar snackbar = SnackbarUtils.createSnackbar(contentView, de.talnolor.spf.R.string.haf_permission_location_snackbar, 0);
                snackbar.setAction(de.talnolor.spf.R.string.haf_permission_location_snackbar_action, new ClickDispatcher3(this, 3));
                snackbar.show();
            }

            TripSearchScreen.Builder builder = new TripSearchScreen.Builder();
            builder.request = request;
            builder.setRequestCode(200);
            builder.start(navigator);
        }
    }
}
