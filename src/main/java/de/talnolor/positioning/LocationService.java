package de.talnolor.positioning;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.request.LocationServiceRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The device position: answers location requests (each one a search, see
 * {@link #requestLocation(LocationServiceRequest)}) and hands out the last known position.
 * Subclasses get the positions from a platform source. Listeners are called on the main thread.
 */
public abstract class LocationService {
    @NonNull
    protected final Context context;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationServiceRequest, LocationServiceSearch> searches = new HashMap<>();
    private final Set<Integer> bindings = new HashSet<>();
    private int nextBinding = 1;

    /** Receives the last known position, or null if there is none. */
    public interface LastLocationCallback {
        void set(@Nullable GeoPositioning positioning);
    }

    /**
     * A pending look-up of the last known position; run() does the look-up and calls set, which
     * passes the position on to the callback on the main thread unless cancelled.
     */
    public abstract static class CancellableLastLocationCallback extends CancelableTask implements LastLocationCallback {
        private final LastLocationCallback callback;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public CancellableLastLocationCallback(@NonNull LastLocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void set(@Nullable GeoPositioning positioning) {
            handler.post(() -> {
                if (!isCanceled()) {
                    callback.set(positioning);
                }
            });
        }
    }

    /**
     * One running search for a request. Subclasses start and stop the platform source and report
     * through the notify methods.
     */
    public abstract class LocationServiceSearch {
        protected final LocationServiceRequest request;
        protected final long startMillis = System.currentTimeMillis();
        private boolean finished;
        private final Runnable timeoutAction = this::onTimeout;

        public LocationServiceSearch(LocationServiceRequest request) {
            this.request = request;
        }

        private void onTimeout() {
            if (!isFinished()) {
                finish();
                ILocationServiceListener listener = request.getListener();
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }

        public abstract void start();

        public abstract void cancel();

        public synchronized boolean isFinished() {
            return finished;
        }

        /** Starts the search and its timeout. */
        void begin() {
            if (request.getTimeout() > 0) {
                mainHandler.postDelayed(timeoutAction, request.getTimeout());
            }
            start();
        }

        /** Stops the search for good. */
        void finish() {
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;
            }
            mainHandler.removeCallbacks(timeoutAction);
            cancel();
            removeSearch(request, this);
        }

        /**
         * Reports a position; returns whether the request accepted it. A request without an
         * interval ends with its first accepted position.
         */
        public boolean notifyFound(GeoPositioning positioning) {
            if (isFinished() || !request.accepts(positioning, startMillis)) {
                return false;
            }
            onPositionFound(positioning);
            if (request.getInterval() <= 0) {
                finish();
            }
            final ILocationServiceListener listener = request.getListener();
            if (listener != null) {
                mainHandler.post(() -> listener.onLocationFound(positioning));
            }
            return true;
        }

        /** Reports that the search can't go on; it ends. */
        public void notifyError(final ILocationServiceListener.ErrorType errorType) {
            if (isFinished()) {
                return;
            }
            finish();
            final ILocationServiceListener listener = request.getListener();
            if (listener != null) {
                mainHandler.post(() -> listener.onError(errorType));
            }
        }

        /** The source delivers positions (again). */
        public void notifyAvailable() {
        }

        /** The source delivers no positions for now; if location is switched off, the search ends. */
        public void notifyUnavailable(boolean serviceDisabled) {
            if (serviceDisabled) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
            }
        }
    }

    public LocationService(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A look-up of the last known position that reports to callback. */
    @NonNull
    public abstract CancellableLastLocationCallback createLastLocationCallback(@NonNull LastLocationCallback callback);

    /** Whether the platform source can be used now. */
    public abstract boolean isConnected();

    /** A new search for the request (not yet started). */
    public abstract LocationServiceSearch search(LocationServiceRequest request);

    /** Called with every accepted position. */
    protected void onPositionFound(GeoPositioning positioning) {
    }

    /** Looks up the last known position; the returned task cancels the answer. */
    public CancelableTask getLastLocation(@NonNull LastLocationCallback callback) {
        CancellableLastLocationCallback task = createLastLocationCallback(callback);
        task.run();
        return task;
    }

    /** Starts a search for the request, replacing a running search for the same request. */
    public void requestLocation(@NonNull LocationServiceRequest request) {
        cancelRequest(request);
        LocationServiceSearch search = search(request);
        synchronized (searches) {
            searches.put(request, search);
        }
        if (!isLocationPermissionGranted()) {
            search.notifyError(ILocationServiceListener.ErrorType.PERMISSION_DENIED);
            return;
        }
        search.begin();
    }

    /** Stops the search for the request, if one runs. */
    public void cancelRequest(@Nullable LocationServiceRequest request) {
        LocationServiceSearch search;
        synchronized (searches) {
            search = request != null ? searches.get(request) : null;
        }
        if (search != null) {
            search.finish();
        }
    }

    void removeSearch(LocationServiceRequest request, LocationServiceSearch search) {
        synchronized (searches) {
            if (searches.get(request) == search) {
                searches.remove(request);
            }
        }
    }

    /** Marks the service as in use by a screen; returns the id to release it with. */
    public int bind() {
        synchronized (bindings) {
            int id = nextBinding++;
            bindings.add(id);
            return id;
        }
    }

    /** Ends a use begun with {@link #bind()}; when no use is left, all searches stop. */
    public void release(int bindingId) {
        boolean unused;
        synchronized (bindings) {
            bindings.remove(bindingId);
            unused = bindings.isEmpty();
        }
        if (unused) {
            LocationServiceSearch[] running;
            synchronized (searches) {
                running = searches.values().toArray(new LocationServiceSearch[0]);
            }
            for (LocationServiceSearch search : running) {
                search.finish();
            }
        }
    }

    /** Whether location is switched on in the system settings. */
    public boolean isLocationServiceEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Whether the app may read the position. */
    public boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
