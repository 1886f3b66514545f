/*
 * Handles a tap on a take-me-there candidate: it starts a connection request to that candidate's
 * location and records the candidate in a TakeMeThereHistoryStore. The constructor uses a config
 * flag to pick one of two TakeMeThereStarter strategies. CurrentPositionStarter always starts from
 * the current position. PermissionAwareStarter does so only when location permission is granted
 * and the location service is on; otherwise it opens a location search for the start. For that
 * case a PermissionObserver registers LocationSearchResultListener under the key
 * takeMeThereLocationStarter, and that listener finishes the request with the start the user
 * chose.
 */
package de.talnolor.ui.history.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Location;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.spf.R;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.ParcelUtilsKt;

import app.talnolor.AppMainConfig;
import app.talnolor.CalendarDate;
import app.talnolor.LocationSearchConfig;
import app.talnolor.LocationSearchFragment;
import app.talnolor.AppConstants;
import androidx.fragment.app.FragmentResultListener;
import app.talnolor.ConnectionRequestLauncher;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.TakeMeThereHistoryStore;
import app.talnolor.ViewNavigation;

/**
 * ItemListener for Take-me-there view, on connection selection
 */
public final class ConnectionTakeMeThereItemListener implements TakeMeThereView.ItemClickListener {

    public final ViewNavigation navigator;
    public final TakeMeThereHistoryStore historyStore;
    public final TakeMeThereStarter starter;
    public final Context context;
    public final int requestCode;

    public ConnectionTakeMeThereItemListener(Context context, ViewNavigation navigator, final LifecycleOwner owner, int requestCode) {
        this.context = context;
        this.navigator = navigator;
        this.requestCode = requestCode;

        // Defaults to true when the key is absent, so the permission-aware starter is the default.
        boolean startOnMissingPermission = AppMainConfig.instance.getBoolean("TAKEMETHERE_ENTER_START_ON_MISSING_PERMISSION", true);

        if (startOnMissingPermission) {
            this.starter = new PermissionAwareStarter();
            // The observer registers LocationSearchResultListener once the owner reaches CREATED.
            // Without it, nothing in this class would receive the result of the search that
            // PermissionAwareStarter opens.
            owner.getLifecycle().addObserver(new PermissionObserver(this, owner));
        } else {
            starter = new CurrentPositionStarter();
        }
        this.historyStore = new TakeMeThereHistoryStore(context);
    }

    public final void startConnectionRequest(Location startLocation, Location destination) {
        CalendarDate date = null;
        // With the flag absent or true, the date stays null. Only when the flag is false is a
        // CalendarDate created and passed as the request time.
        if (!AppMainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            date = new CalendarDate();
        }
        ConnectionRequestParams params = new ConnectionRequestParams(
                startLocation, destination,
                date
        );

        ConnectionRequestLauncher.start(navigator, params, requestCode);
    }

    @Override
    public void onItemClick(View v, SmartLocationCandidate candidate) {
        // The candidate is stored after the starter runs, and it is stored even when the starter
        // only opens a search or does nothing.
        starter.onCandidateSelected(candidate);
        historyStore.add(candidate);
    }


    public interface TakeMeThereStarter {
        void onCandidateSelected(SmartLocationCandidate candidate);
    }

    public final class CurrentPositionStarter implements TakeMeThereStarter {
        @Override
        public void onCandidateSelected(SmartLocationCandidate candidate) {
            startConnectionRequest(LocationUtils.createCurrentPosition(context), candidate.getLocation());
        }
    }

    public final class PermissionAwareStarter implements TakeMeThereStarter {
        @Override
        public void onCandidateSelected(SmartLocationCandidate candidate) {
            if (new LocationPermissionChecker(context).areAllPermissionsGranted()
                    && LocationServiceFactory.getLocationService(context).isLocationServiceEnabled()) {
                startConnectionRequest(LocationUtils.createCurrentPosition(context), candidate.getLocation());
            } else if (candidate.getLocation() != null) {
                // The destination is serialized and passed with the search arguments under the key
                // takeMeThereLocationStarter. LocationSearchResultListener later rebuilds it from
                // LocationSearch.ResultId with Location.deserialize.
                String serialized = candidate.getLocation().serialize();
                LocationSearchFragment locationSearch = new LocationSearchFragment();
                LocationSearchConfig config = new LocationSearchConfig();
                config.hint = context.getString(R.string.haf_hint_start);
                config.allowCurrentPosition = true;
                config.allowFavorites = true;
                AppConstants.setLocationSearchArguments(locationSearch, config, "takeMeThereLocationStarter", serialized);
                navigator.navigate(locationSearch, 7);
            }
        }
    }

    public final class LocationSearchResultListener implements FragmentResultListener {

        @Override
        public void onFragmentResult(String requestKey, Bundle result) {
            // A cancelled search starts no request.
            if (result.getBoolean("LocationSearch.Canceled"))
                return;

            Location start = ParcelUtilsKt.getLocation(result, "LocationSearch.ResultLocation");
            Location destination = Location.deserialize(result.getString("LocationSearch.ResultId"));
            // Only the start is checked here; the deserialized destination is passed on without a
            // null check.
            if (start != null) {
                startConnectionRequest(start, destination);
            }
        }
    }
}
