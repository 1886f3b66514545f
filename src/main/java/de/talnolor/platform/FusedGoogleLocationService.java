package de.talnolor.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;

import app.talnolor.LastLocationListener;
import app.talnolor.bk3;
import app.talnolor.ea1;
import app.talnolor.fc0;
import app.talnolor.h61;
import app.talnolor.k4;
import app.talnolor.kf0;
import app.talnolor.ll3;
import app.talnolor.lt2;
import app.talnolor.mt2;
import app.talnolor.qt2;
import app.talnolor.sl3;
import app.talnolor.te3;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Location service backed by the fused location client; the static instance field holds a
 * Context-bearing object, hence the lint suppression.
 */
public final class FusedGoogleLocationService extends LocationService {
    @SuppressLint({"StaticFieldLeak"})
    public static FusedGoogleLocationService instance;
    @NonNull
    public fc0 fusedClient;

    public class FusedGoogleLocationServiceSearch extends LocationService.LocationServiceSearch {
        private final AtomicBoolean isCancelled = new AtomicBoolean(false);
        private h61 locationCallback = new h61() {
            @Override
            public void a(@NonNull LocationAvailability availability) {
                // The availability field below 1000 counts as available; otherwise the unavailable
                // notice says whether location services are switched off.
                if (availability.d < 1000) {
                    FusedGoogleLocationServiceSearch.this.notifyAvailable();
                } else {
                    FusedGoogleLocationServiceSearch.this.notifyUnavailable(!FusedGoogleLocationServiceSearch.this.getOuterService().isLocationServiceEnabled());
                }
            }

            @Override
            public void b(@NonNull LocationResult result) {
                Location location;
                // Only the newest fix in a batch is reported; an empty batch is ignored.
                int size = result.a.size();
                Location location2 = null;
                if (size == 0) {
                    location = null;
                } else {
                    location = (Location) result.a.get(size - 1);
                }
                if (location != null) {
                    FusedGoogleLocationServiceSearch fusedGoogleLocationServiceSearch = FusedGoogleLocationServiceSearch.this;
                    int size2 = result.a.size();
                    if (size2 != 0) {
                        location2 = (Location) result.a.get(size2 - 1);
                    }
                    fusedGoogleLocationServiceSearch.notifyFound(new AndroidGeoPositioning(location2));
                }
            }
        };
        /**
         * Updates are registered with this weak wrapper so the client does not keep the search and
         * its strong callback alive; the search must hold the strong callback itself.
         */
        private h61 locationCallbackWeak = new WeakLocationCallback(this.locationCallback);
        private LocationRequest locationRequest = new LocationRequest(102, 3600000L, 600000L, false, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0f, 0L, true);

        private void onStartError(Exception e) {
            if (!FusedGoogleLocationService.this.isLocationServiceEnabled()) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
            } else {
                notifyError(ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE);
            }
        }

        public FusedGoogleLocationServiceSearch(LocationServiceRequest request) {
            super(request);
            // Priority is overwritten to 100 right after construction; with no requested interval
            // the update interval is 3000 ms and the fastest interval 1000 ms.
            this.locationRequest.a = 100;
            if (request.getInterval() > 0) {
                this.locationRequest.c(request.getInterval());
                this.locationRequest.b(request.getInterval());
            } else {
                this.locationRequest.c(3000L);
                this.locationRequest.b(1000L);
            }
        }

        final FusedGoogleLocationService getOuterService() {
            return FusedGoogleLocationService.this;
        }

        /* Requests continuous updates unless a usable last location was delivered and no interval was asked for. */
        private void onLastLocationComplete(lt2 task) {
            // Locked on the same flag as start and cancel, so continuous updates are never
            // registered after cancel has run.
            synchronized (this.isCancelled) {
                // Continuous updates start when the last location is missing, failed, rejected by
                // notifyFound, or when a periodic interval was asked for.
                if (!this.isCancelled.get() && (!task.d() || task.b() == null
                        || !notifyFound(new AndroidGeoPositioning((Location) task.b())) || request.getInterval() > 0)) {
                    FusedGoogleLocationService.this.fusedClient.b(this.locationRequest, this.locationCallbackWeak, Looper.getMainLooper());
                }
            }
        }

        @Override
        public void cancel() {
            synchronized (this.isCancelled) {
                this.isCancelled.set(true);
                FusedGoogleLocationService.this.fusedClient.a(this.locationCallbackWeak);
            }
        }

        @SuppressLint({"MissingPermission"})
        @Override
        public void start() {
            synchronized (this.isCancelled) {
                this.isCancelled.set(false);
                // A disabled location service is reported, but the last-location read still goes
                // ahead.
                if (!FusedGoogleLocationService.this.isLocationServiceEnabled()) {
                    notifyError(ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE);
                }
                kf0 client = FusedGoogleLocationService.this.fusedClient;
                mt2.a builder = new mt2.a<>();
                builder.a = new te3(client);
                // Builds the last-location read task; the failure listener maps errors through
                // onStartError.
                builder.d = 2414;
                lt2 lastLocation = client.doRead(builder.a());
                FusedGoogleLocationServiceSearch search = this;
                lastLocation.a(task -> search.onLastLocationComplete(task));
                SearchFailureListener failureListener = new SearchFailureListener(this);
                sl3 gmsTask = (sl3) lastLocation;
                ll3 executor = qt2.a;
                gmsTask.b.a(new bk3(executor, failureListener));
                gmsTask.g();
            }
        }

        /**
         * Static bridge so the failure listener can reach the private onStartError.
         */
        public static void notifyStartError(FusedGoogleLocationServiceSearch search, Exception e) {
            search.onStartError(e);
        }
    }

    /**
     * Forwards callbacks only while the wrapped callback is still reachable; after it is
     * collected, events are dropped silently.
     */
    public static final class WeakLocationCallback extends h61 {
        public final WeakReference<h61> ref;

        public WeakLocationCallback(h61 callback) {
            this.ref = new WeakReference<>(callback);
        }

        @Override
        public void a(@NonNull LocationAvailability availability) {
            h61 callback = this.ref.get();
            if (callback != null) {
                callback.a(availability);
            }
        }

        @Override
        public void b(@NonNull LocationResult result) {
            h61 callback = this.ref.get();
            if (callback != null) {
                callback.b(result);
            }
        }
    }

    public FusedGoogleLocationService(@NonNull Context context) {
        super(context);
        k4<k4.d.c> locationApi = ea1.a;
        this.fusedClient = new fc0(context);
    }

    @SuppressLint({"MissingPermission"})
    @NonNull
    @Override
    public LocationService.CancellableLastLocationCallback createLastLocationCallback(@NonNull LocationService.LastLocationCallback lastLocationCallback) {
        return new LocationService.CancellableLastLocationCallback(lastLocationCallback) {
            @Override
            public void run() {
                // Without location permission the callback completes at once with null instead of
                // querying the client.
                if (FusedGoogleLocationService.this.isLocationPermissionGranted()) {
                    kf0 client = FusedGoogleLocationService.this.fusedClient;
                    mt2.a builder = new mt2.a<>();
                    builder.a = new te3(client);
                    builder.d = 2414;
                    client.doRead(builder.a()).a(new LastLocationListener(this));
                    return;
                }
                set(null);
            }
        };
    }

    /**
     * The fused client needs no explicit connection, so this always reports connected.
     */
    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public LocationService.LocationServiceSearch search(LocationServiceRequest request) {
        return new FusedGoogleLocationServiceSearch(request);
    }
}
