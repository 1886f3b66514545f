/*
 * Walks through the request's locations one key at a time and replaces each entry with a resolved
 * Location before handing the request back. Entries are settled by a current-position lookup, a
 * location search with an optional user choice, or by being accepted directly. Each success comes
 * back through onLocationSelected, which stores it, records it in History and moves to the next
 * key. The first failure or cancel reports through listener.onResult and ends the walk. After the
 * last key, the map is written back into the request and onDone is called.
 */
package app.talnolor;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.AppPreferences;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.ParcelUtilsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocationResolver implements LocationSelectionListener, Runnable {
    @NonNull
    public RequestParams request;
    /**
     * Checked before starting and before each key; once set, the walk ends at the next key without
     * calling the listener.
     */
    public boolean cancelled = false;
    public Iterator<String> keyIterator;
    /**
     * Key whose entry is being resolved; onLocationSelected writes the result under this key.
     */
    public String currentKey;
    /**
     * The map taken from the request in start; it is changed in place and written back into the
     * request when the walk finishes.
     */
    public Map<String, Location> resolvedLocations;
    public Location currentLocation;
    @NonNull
    public ComponentActivity activity;
    public final LifecycleOwner lifecycleOwner;
    @NonNull
    public ViewNavigation navigator;
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Container passed to the navigator when the verification view is shown.
     */
    public final MenuStack container;
    public CurrentPositionResolver positionResolver;
    public ResolveListener listener;

    /**
     * onResult reports a failure or cancel together with the location that caused it; onDone
     * reports that every key was resolved.
     */
    public interface ResolveListener {
        void onResult(RequestParams requestParams, SearchInputError errorCode, Location errorSourceLocation);

        void onDone(@NonNull RequestParams requestParams);
    }

    public LocationResolver(@NonNull ComponentActivity activity, @NonNull LifecycleOwner lifecycleOwner,
                            @NonNull ViewNavigation navController, @NonNull ActivityResultLauncher<String[]> permissionLauncher,
                            @NonNull RequestParams request, ResolveListener listener, MenuStack container) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.navigator = navController;
        this.permissionLauncher = permissionLauncher;
        this.container = container;
        this.listener = listener;
        this.request = request;
    }

    public void notifyFinished() {
        listener.onDone(request);
    }

    /**
     * Moves to the next key. A current-position entry (type 98, or a position resolved from one) goes to the position resolver,
     * entries needing refinement or any offline entry go to a search, and the rest are accepted as
     * they are. Each path comes back through onLocationSelected, which calls this again.
     */
    public final void resolveNext() {
        if (this.keyIterator.hasNext()) {
            this.currentKey = this.keyIterator.next();
            this.currentLocation = this.resolvedLocations.get(this.currentKey);
            // Returns without any callback, so a cancel during the walk leaves the listener
            // without a result.
            if (this.cancelled) {
                return;
            }

            // Offline mode sends every entry except type 1 to a search, including current-position
            // entries.
            boolean isOffline = AppPreferences.getInstance().isOfflineMode() && this.currentLocation.getType() != 1;
            if (!isOffline && (this.currentLocation.getType() == 98 || this.currentLocation.getWasCurrentPosition())) {
                // Dialogs are turned off, and 100 is passed along; onLocationSelected maps
                // errorCode 100 to CURRENT_POSITION_UNKNOWN.
                this.positionResolver = new CurrentPositionResolver(this.activity, permissionLauncher,
                        new ActivityPermissionDialogs(this.activity), this, 100).setShowWaitDialog(false)
                        .setShowErrorDialog(
                                false).setHandleLocationServiceError(true);
                this.positionResolver.startOnNewThread();
            } else if (this.currentLocation.isToRefine() || isOffline) {
                LocationSearchParams searchParams = new LocationSearchParams();
                searchParams.location = this.currentLocation;
                LocationRequestTask search = new LocationRequestTask(this.activity, searchParams);
                search.setListener(
                        new ResolveCallback());
                search.start();
            } else {
                // Accepted entries go straight into onLocationSelected, which calls resolveNext
                // again, so a run of such entries recurses once per key.
                onLocationSelected(this.currentLocation, 0);
            }
        } else {
            request.setLocations(this.resolvedLocations);
            notifyFinished();
        }
    }

    /**
     * A cancel before start is reported to the listener as CANCELED, unlike a cancel during the
     * walk.
     */
    public void start() {
        if (this.cancelled) {
            this.listener.onResult(this.request, SearchInputError.CANCELED, null);
            return;
        }
        // Only the locations stored under index 0 of the request are resolved.
        this.resolvedLocations = request.getLocations(0);
        this.keyIterator = this.resolvedLocations.keySet().iterator();
        resolveNext();
    }

    @Override
    public final void onLocationSelected(Location selectedLocation, int errorCode) {
        // A non-null location is stored under the current key and the walk continues; null ends
        // the walk with an error.
        if (selectedLocation != null) {
            this.resolvedLocations.put(this.currentKey, selectedLocation);
            History.add(selectedLocation);
            resolveNext();
            return;
        }
        // Error code 100 becomes CURRENT_POSITION_UNKNOWN, and any other code becomes
        // LOCATION_UNKNOWN; the original entry for the key is passed as the source.
        this.listener.onResult(this.request, errorCode == 100 ? SearchInputError.CURRENT_POSITION_UNKNOWN :
                SearchInputError.LOCATION_UNKNOWN, this.resolvedLocations.get(this.currentKey));
    }

    @Override
    public final void run() {
        start();
    }

    /**
     * Handles the results of the location search started in resolveNext and feeds them back into
     * the walk.
     */
    public final class ResolveCallback implements SearchResultListener {
        @Override
        public final void onError(LoadError error) {
            LocationResolver resolver = LocationResolver.this;
            resolver.listener.onResult(resolver.request, SearchInputError.LOCATION_UNKNOWN, resolver.currentLocation);
        }

        @Override
        public final void onLocationsFound(List<Location> list) {
            // No match fails the current key, exactly one is taken as the answer, and two or more
            // are shown to the user.
            if (list.size() == 0) {
                LocationResolver resolver = LocationResolver.this;
                resolver.listener.onResult(resolver.request, SearchInputError.LOCATION_UNKNOWN, resolver.currentLocation);
            } else if (list.size() == 1) {
                LocationResolver.this.onLocationSelected(list.get(0), 0);
            } else {
                // several matches: let the user pick one
                LocationVerifyFragment verifyFragment = new LocationVerifyFragment();
                Bundle bundle = new Bundle();
                // The request key "requestValidator" in the callback object matches the key of the
                // result listener registered below.
                bundle.putSerializable("LocationSearch.LocationResult", new LocationSearchCallback("requestValidator", 200));
                ParcelUtilsKt.putLocationList(bundle, "LocationVerify.resultList", list);
                verifyFragment.setArguments(bundle);
                FragmentResultManager.INSTANCE.registerListener("requestValidator", LocationResolver.this.lifecycleOwner,
                        (requestKey, result) -> {
                            // The fragment result either carries a cancel flag or the chosen
                            // location; a cancel is reported like a search cancel.
                            if (result.getBoolean("LocationSearch.Canceled", false)) {
                                onCancel();
                            } else {
                                LocationResolver.this.onLocationSelected(ParcelUtilsKt.getLocation(result, "LocationSearch.ResultLocation"), 0);
                            }
                        });
                LocationResolver resolver = LocationResolver.this;
                // Shows the verification view in the container; the walk resumes only when its
                // fragment result arrives.
                resolver.navigator.showView(verifyFragment, resolver.container, 7);
            }
        }

        @Override
        public final void onCancel() {
            LocationResolver resolver = LocationResolver.this;
            resolver.listener.onResult(resolver.request, SearchInputError.CANCELED, resolver.currentLocation);
        }

        /**
         * Nothing is done here; the outcome is already reported through the other callbacks.
         */
        @Override
        public final void onFinished() {}
    }
}
