/*
 * Adapts the Google Play fused location client to the app's LocationService contract. Each search
 * created by search() first asks the client for its last known location and delivers it through
 * notifyFound. Only then does it decide whether to subscribe to continuous updates on the main
 * looper. Updates and availability changes reach the search through a WeakLocationCallback
 * wrapper, while the search itself keeps the strong reference to the real callback. start, cancel
 * and the last-location completion all lock the same isCancelled object, so a cancel issued before
 * the last location arrives keeps updates from ever being requested. One-off last-location lookups
 * go through createLastLocationCallback instead.
 */
package de.talnolor.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;

import app.talnolor.LastLocationListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FusedGoogleLocationService extends LocationService {
    @SuppressLint({"StaticFieldLeak"})
    public static FusedGoogleLocationService instance;
    @NonNull
    public FusedLocationProviderClient fusedClient;

    public class FusedGoogleLocationServiceSearch extends LocationService.LocationServiceSearch {
        /**
         * Serves both as the flag checked when the last location arrives and as the monitor that
         * start, cancel and that completion all lock.
         */
        private final AtomicBoolean isCancelled = new AtomicBoolean(false);
        private LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(@NonNull LocationAvailability availability) {
                if (availability.isLocationAvailable()) {
                    FusedGoogleLocationServiceSearch.this.notifyAvailable();
                } else {
                    // Passes true when the device's location service is switched off, so listeners
                    // can tell a disabled setting apart from a temporary loss of fix.
                    FusedGoogleLocationServiceSearch.this.notifyUnavailable(!FusedGoogleLocationServiceSearch.this.getOuterService().isLocationServiceEnabled());
                }
            }

            @Override
            public void onLocationResult(@NonNull LocationResult result) {
                Location location;
                int size = result.getLocations().size();
                Location location2 = null;
                if (size == 0) {
                    location = null;
                } else {
                    // Only the last element of the batch is reported; an empty batch reports
                    // nothing.
                    location = result.getLocations().get(size - 1);
                }
                if (location != null) {
                    FusedGoogleLocationServiceSearch fusedGoogleLocationServiceSearch = FusedGoogleLocationServiceSearch.this;
                    int size2 = result.getLocations().size();
                    if (size2 != 0) {
                        location2 = result.getLocations().get(size2 - 1);
                    }
                    fusedGoogleLocationServiceSearch.notifyFound(new AndroidGeoPositioning(location2));
                }
            }
        };
        /**
         * The client is handed only this wrapper, which holds the real callback weakly; the strong
         * field above keeps that callback reachable for as long as this search object lives.
         */
        private LocationCallback locationCallbackWeak = new WeakLocationCallback(this.locationCallback);
        private LocationRequest locationRequest = LocationRequest.create();

        private void onStartError(Exception e) {
            // The error is chosen from the current service state alone: ERR_NO_PROVIDER when
            // location is switched off, otherwise ERR_NOT_AVAILABLE.
            if (!FusedGoogleLocationService.this.isLocationServiceEnabled()) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
            } else {
                notifyError(ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE);
            }
        }

        public FusedGoogleLocationServiceSearch(LocationServiceRequest request) {
            super(request);
            this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // A positive interval sets both the normal and the fastest rate, e.g. 5000 asks for
            // updates every 5 s and never faster; zero or negative falls back to 3000 ms with
            // bursts down to 1000 ms.
            if (request.getInterval() > 0) {
                this.locationRequest.setInterval(request.getInterval());
                this.locationRequest.setFastestInterval(request.getInterval());
            } else {
                this.locationRequest.setInterval(3000L);
                this.locationRequest.setFastestInterval(1000L);
            }
        }

        final FusedGoogleLocationService getOuterService() {
            return FusedGoogleLocationService.this;
        }

        /* Requests continuous updates unless a usable last location was delivered and no interval was asked for. */
        private void onLastLocationComplete(Task<Location> task) {
            synchronized (this.isCancelled) {
                // Short-circuit order matters: a failed task or a null result skips notifyFound
                // and goes straight to updates. Otherwise the last location is delivered first,
                // and updates follow only if notifyFound returns false or a positive interval was
                // requested. Example: interval 0 and notifyFound returning true means one delivery
                // and no subscription.
                if (!this.isCancelled.get() && (!task.isSuccessful() || task.getResult() == null
                        || !notifyFound(new AndroidGeoPositioning((Location) task.getResult())) || request.getInterval() > 0)) {
                    FusedGoogleLocationService.this.fusedClient.requestLocationUpdates(this.locationRequest, this.locationCallbackWeak, Looper.getMainLooper());
                }
            }
        }

        @Override
        public void cancel() {
            synchronized (this.isCancelled) {
                // Set under the lock so a pending last-location completion sees it and does not
                // subscribe after the updates were removed here.
                this.isCancelled.set(true);
                FusedGoogleLocationService.this.fusedClient.removeLocationUpdates(this.locationCallbackWeak);
            }
        }

        @SuppressLint({"MissingPermission"})
        @Override
        public void start() {
            synchronized (this.isCancelled) {
                // Cleared so that a search can be started again after cancel.
                this.isCancelled.set(false);
                if (!FusedGoogleLocationService.this.isLocationServiceEnabled()) {
                    // The error is reported, but the last-location query below still runs.
                    notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
                }
                FusedLocationProviderClient client = FusedGoogleLocationService.this.fusedClient;
                Task<Location> lastLocation = client.getLastLocation();
                FusedGoogleLocationServiceSearch search = this;
                // The completion decides whether to request updates; failures also go to a
                // SearchFailureListener built around this search.
                lastLocation.addOnCompleteListener(task -> search.onLastLocationComplete(task));
                SearchFailureListener failureListener = new SearchFailureListener(this);
                lastLocation.addOnFailureListener(failureListener);
            }
        }

        /**
         * Static entry point that forwards an exception to the private onStartError of the given
         * search.
         */
        public static void notifyStartError(FusedGoogleLocationServiceSearch search, Exception e) {
            search.onStartError(e);
        }
    }

    /**
     * Forwards both callbacks to the wrapped callback while it is still reachable, and silently
     * drops them once it has been collected.
     */
    public static final class WeakLocationCallback extends LocationCallback {
        public final WeakReference<LocationCallback> ref;

        public WeakLocationCallback(LocationCallback callback) {
            this.ref = new WeakReference<>(callback);
        }

        @Override
        public void onLocationAvailability(@NonNull LocationAvailability availability) {
            LocationCallback callback = this.ref.get();
            if (callback != null) {
                callback.onLocationAvailability(availability);
            }
        }

        @Override
        public void onLocationResult(@NonNull LocationResult result) {
            LocationCallback callback = this.ref.get();
            if (callback != null) {
                callback.onLocationResult(result);
            }
        }
    }

    public FusedGoogleLocationService(@NonNull Context context) {
        super(context);
        Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
        this.fusedClient = new FusedLocationProviderClient(context);
    }

    @SuppressLint({"MissingPermission"})
    @NonNull
    @Override
    public LocationService.CancellableLastLocationCallback createLastLocationCallback(@NonNull LocationService.LastLocationCallback lastLocationCallback) {
        return new LocationService.CancellableLastLocationCallback(lastLocationCallback) {
            @Override
            public void run() {
                // Without location permission the callback is completed at once with null instead
                // of querying the client.
                if (FusedGoogleLocationService.this.isLocationPermissionGranted()) {
                    FusedLocationProviderClient client = FusedGoogleLocationService.this.fusedClient;
                    client.getLastLocation().addOnCompleteListener(new LastLocationListener(this));
                    return;
                }
                set(null);
            }
        };
    }

    @Override
    public boolean isConnected() {
        // Always reports connected.
        return true;
    }

    @Override
    public LocationService.LocationServiceSearch search(LocationServiceRequest request) {
        return new FusedGoogleLocationServiceSearch(request);
    }
}
