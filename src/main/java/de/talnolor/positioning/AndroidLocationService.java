/*
 * Supplies device positions from the platform LocationManager. A search first offers the newest
 * last known fix to its request. Unless that fix already answers a one-shot request, the search
 * registers for GPS and network updates on the main looper. LocationServiceSearch.notifyFound
 * filters each fix and ends one-shot searches, and finish then calls cancel here to unregister.
 */
package de.talnolor.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * The device position from the platform's {@link LocationManager} (GPS and network providers).
 */
public class AndroidLocationService extends LocationService {
    /**
     * Update interval in milliseconds for requests with an interval of 0 or less, i.e. one-shot
     * searches waiting for a fresh fix.
     */
    private static final long DEFAULT_INTERVAL = 1000;

    public AndroidLocationService(@NonNull Context context) {
        super(context);
    }

    @Nullable
    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known position of all providers, or null. */
    @SuppressLint("MissingPermission")
    @Nullable
    Location newestLastKnown() {
        LocationManager manager = manager();
        // Reading last known fixes needs location permission, so without it, as without the system
        // service, there is no position.
        if (manager == null || !isLocationPermissionGranted()) {
            return null;
        }
        Location newest = null;
        // Only enabled providers are asked, and the latest fix wins regardless of accuracy: a
        // network fix at time 2000 beats a GPS fix at time 1500.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    @NonNull
    @Override
    public CancellableLastLocationCallback createLastLocationCallback(@NonNull LastLocationCallback callback) {
        return new CancellableLastLocationCallback(callback) {
            @Override
            public void run() {
                // The look-up runs synchronously in run(); set() posts the result to the main
                // thread, where a cancelled task drops it.
                Location location = newestLastKnown();
                set(location != null ? new AndroidGeoPositioning(location) : null);
            }
        };
    }

    @Override
    public boolean isConnected() {
        return manager() != null;
    }

    @Override
    public LocationServiceSearch search(LocationServiceRequest request) {
        return new AndroidLocationSearch(request);
    }

    /** A search that takes the last known position if it will do, else listens to the providers. */
    public class AndroidLocationSearch extends LocationServiceSearch implements LocationListener {
        /**
         * True once a provider is registered with this listener; cancel unregisters only then.
         */
        private boolean listening;

        public AndroidLocationSearch(LocationServiceRequest request) {
            super(request);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            LocationManager manager = manager();
            if (manager == null) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_SERVICE);
                return;
            }
            if (!isLocationServiceEnabled()) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
                return;
            }
            Location last = newestLastKnown();
            // notifyFound has already finished a one-shot search that accepted the fix, so the
            // search returns. A rejected fix (e.g. too old for AgeConstraint.NOW) or a repeating
            // request goes on to listen.
            if (last != null && notifyFound(new AndroidGeoPositioning(last)) && request.getInterval() <= 0) {
                return;
            }
            long interval = request.getInterval() > 0 ? request.getInterval() : DEFAULT_INTERVAL;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Providers absent from the device or switched off are skipped. Both may register,
                // and the first accepted fix from either ends a one-shot search.
                if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, interval, 0f, this, Looper.getMainLooper());
                    listening = true;
                }
            }
            if (!listening) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
            }
        }

        @Override
        public void cancel() {
            LocationManager manager = manager();
            if (listening && manager != null) {
                manager.removeUpdates(this);
            }
            listening = false;
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            notifyFound(new AndroidGeoPositioning(location));
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
            notifyAvailable();
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            // Losing one provider keeps the search running; it ends with ERR_NO_PROVIDER only when
            // location is off entirely.
            notifyUnavailable(!isLocationServiceEnabled());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
