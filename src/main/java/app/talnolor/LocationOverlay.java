/*
 * Draws the user's last known location on a map and leaves the actual drawing to subclasses
 * through drawLocation. An inner listener receives location fixes and bearing changes, stores them
 * in the overlay and invalidates the map so that draw runs again. draw does nothing unless running
 * is set and a fix has arrived. stopLocationUpdates cancels the location request, deregisters the
 * bearing listener and clears the stored location, so a later draw stays empty until the next fix.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * A map overlay showing the current user location, fed by the {@link LocationService}
 * and the {@link BearingProvider}.
 */
public abstract class LocationOverlay extends MapCallback {

    public final LocationService locationService;
    public final BearingProvider bearingProvider;
    public final LocationServiceRequest locationRequest;
    public final OverlayCallbacks locationListener;
    /**
     * Null until the first fix, and reset to null when updates stop.
     */
    public Location lastLocation = null;
    public float bearing;
    public final MapView mapView;
    public boolean running;
    /**
     * Runs once with the next location fix and is then cleared.
     */
    public Runnable pendingAction = null;

    /**
     * Creates a new <class>LocationOverlay</class> instance.
     *
     * @param context App context.
     * @param mapView The MapView which will display this overlay.
     */
    public LocationOverlay(@NonNull Context context,
                           @NonNull MapView mapView) {
        super();
        // Checked explicitly despite the annotation, since every update invalidates this view.
        if (mapView == null) {
            throw new IllegalArgumentException("mapView can not be null");
        }
        this.mapView = mapView;
        locationService = LocationServiceFactory.getLocationService(context);
        locationListener = new OverlayCallbacks();
        // Requests repeated updates with an interval of 1000, reported to locationListener.
        locationRequest = new LocationServiceRequest(locationListener).setInterval(1000);
        bearingProvider = BearingProvider.getInstance(context);
    }


    @Override
    public synchronized void draw(@NonNull Canvas canvas, @NonNull MapView mapView) {
        // make sure that we use a consistent position in this method
        GeoPoint centerPoint;
        centerPoint = lastLocation == null ? null :
                new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
        // With updates stopped or no fix yet, nothing is drawn.
        if (!running || lastLocation == null || centerPoint == null) {
            return;
        }
        drawLocation(canvas, mapView, lastLocation, centerPoint);
    }

    public abstract void drawLocation(@NonNull Canvas canvas,
                                    @NonNull MapView mapView,
                                    @NonNull Location location,
                                    @NonNull GeoPoint point);

    public final class OverlayCallbacks implements ILocationServiceListener, BearingProvider.BearingChangeListener {

        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {
            lastLocation = geoPositioning.getLocation();
            // The pending action runs after lastLocation is set, so it sees the new fix.
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
            mapView.invalidate();
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {

        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onBearingChanged(float bearing, float accuracy) {
            // Only the bearing is stored; the accuracy is dropped.
            LocationOverlay.this.bearing = bearing;
            mapView.invalidate();
        }
    }

    public synchronized void stopLocationUpdates() {
        // Returns early when already stopped, so repeated calls do nothing.
        if (!running) {
            return;
        }
        locationService.cancelRequest(locationRequest);
        bearingProvider.deregisterListener(locationListener);
        running = false;
        lastLocation = null;
    }
}
