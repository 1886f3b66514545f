/*
 * Feeds a Google Map's my-location layer from the app's location service, replacing the fix's
 * bearing with a sensor bearing so the marker can rotate. applyBearingMode builds a fresh inner
 * provider for the chosen mode and installs it as the map's location source. The map then calls
 * activate and deactivate, which start and end location requests and the bearing listener. Fixes
 * and bearing updates both end in notifyLocation, gated by the outer bearingRegistered flag that
 * activate sets.
 */
package de.talnolor.googlemap.component;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import de.talnolor.app.MainConfig;
import de.talnolor.maps.component.BearingUpdateMode;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.proguard.Keep;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;

import java.util.concurrent.TimeUnit;

public class GoogleMapMyLocationMarkerRotationHelper implements LifecycleObserver {

    public static final long locationIntervalMillis = TimeUnit.SECONDS.toMillis(1);
    public static final long defaultBearingIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    /**
     * Replaced on each applyBearingMode call and null before the first one, so start does nothing
     * until then.
     */
    public BearingLocationProvider locationProvider;
    public GoogleMap mapRotationOverlay;
    /**
     * Set from registerListener's result by whichever provider was activated last, and read by
     * every provider's notifyLocation.
     */
    public boolean bearingRegistered;
    public Context context;

    public void applyBearingMode(BearingUpdateMode mode) {
        switch (mode) {
            default:
                break;

            case ACTIVE_COMPASS:
                locationProvider = new BearingLocationProvider(context);
                // Passed unchanged to registerListener, both here and when the map activates this
                // provider.
                locationProvider.bearingIntervalMillis = -1;
                if (bearingRegistered && mapRotationOverlay != null) {
                    BearingProvider.getInstance(locationProvider.appContext).registerListener(locationProvider, null, locationProvider.bearingIntervalMillis);
                }
                locationProvider.useCompassBearing = true;
                if (mapRotationOverlay != null) {
                    // Unlike start, this skips the MAP_MYLOCATION_CUSTOM_ROTATION check, so
                    // compass mode installs the provider even when that setting is off.
                    mapRotationOverlay.setLocationSource(locationProvider);
                }
                break;

            case REGULAR:
                // The old provider is dropped and the map's source reset before a new provider is
                // built.
                locationProvider = null;
                stop();
                locationProvider = new BearingLocationProvider(context);
                locationProvider.bearingIntervalMillis = defaultBearingIntervalMillis;
                if (bearingRegistered && MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true) && mapRotationOverlay != null) {
                    BearingProvider.getInstance(locationProvider.appContext).registerListener(locationProvider, null, locationProvider.bearingIntervalMillis);
                }
                // start installs the new provider only if the config flag is on and a map is set;
                // otherwise the map keeps the null source stop left.
                start();
                break;
        }
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        if (MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true) && locationProvider != null && mapRotationOverlay != null) {
            mapRotationOverlay.setLocationSource(locationProvider);
        }
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        if (mapRotationOverlay != null) {
            // With null the map falls back to its built-in location provider and deactivates the
            // previous source.
            mapRotationOverlay.setLocationSource(null);
        }
    }

    public final class BearingLocationProvider implements LocationSource, ILocationServiceListener, BearingProvider.BearingChangeListener {
        public final Context appContext;
        public LocationServiceRequest locationRequest;
        public LocationService locationService;
        public OnLocationChangedListener callback;
        public float bearing;
        public long bearingIntervalMillis = defaultBearingIntervalMillis;
        public boolean useCompassBearing;
        public Location lastLocation;

        public BearingLocationProvider(@NonNull Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public final void activate(@NonNull OnLocationChangedListener receiver) {
            callback = receiver;
            locationService = LocationServiceFactory.getLocationService(appContext);
            locationRequest = new LocationServiceRequest(BearingLocationProvider.this).setInterval((int) locationIntervalMillis);
            locationService.requestLocation(locationRequest);
            // Overwrites the shared flag, so a failed registration turns off sensor bearings in
            // notifyLocation.
            bearingRegistered = BearingProvider.getInstance(appContext).registerListener(BearingLocationProvider.this, null, bearingIntervalMillis);
        }

        @Override
        public final void deactivate() {
            // Undoes activate: location requests and the bearing listener end, and no more fixes are passed on.
            callback = null;
            if (locationService != null) {
                locationService.cancelRequest(locationRequest);
            }
            BearingProvider.getInstance(appContext).deregisterListener(BearingLocationProvider.this);
        }

        /**
         * Timeouts and errors leave lastLocation as it was, so later bearing changes keep
         * re-sending the last good fix.
         */
        @Override
        public final void onTimeout() {
            // No op
        }

        @Override
        public final void onError(ErrorType error) {
            // No op
        }

        @Override
        public final void onLocationFound(GeoPositioning position) {
            if (position != null && position.getLocation() != null) {
                lastLocation = position.getLocation();
                notifyLocation();
            }
        }

        @Override
        public final void onBearingChanged(float newBearing, float conf) {
            // conf is ignored; each sensor update re-sends the last fix with the new bearing.
            bearing = newBearing;
            notifyLocation();
        }

        public final void notifyLocation() {
            if (lastLocation == null) {
                return;
            }

            // Copying keeps the stored fix's own bearing, so the zero check below still sees the
            // original value on later calls.
            Location location = new Location(lastLocation);

            // Use the sensor bearing when compass mode is active or the location carries no bearing
            if (bearingRegistered && (useCompassBearing || lastLocation.getBearing() == 0)) {
                // Example: a fix bearing of 0 with sensor bearing 87.5 gives 87.5; in compass mode
                // a fix bearing of 120 also becomes 87.5. Before any sensor update the substituted
                // bearing is 0.
                location.setBearing(bearing);
            }

            if (callback != null) {
                callback.onLocationChanged(location);
            }
        }
    }
}
