/*
 * Turns a ZoomPositionBuilder's settings into one Google Maps CameraUpdate and hands it to a
 * callback. When zooming to the current position, or when the bounds hold one point, moveCamera
 * asks the location service for the last known location and builds the update in the callback.
 * Otherwise it frames all bounds points at once through computeBoundsUpdate. Each call cancels the
 * previous pending lookup before it starts another one. CameraUpdateFactory must be initialized
 * before any update is built, or the precondition checks fail.
 */
package app.talnolor;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.maps.MapAnimationCallback;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.GeoUtils;

import java.lang.ref.WeakReference;

public final class MapCameraController implements CameraController {

    @NonNull
    public final ZoomPositionBuilder zoomBuilder;
    @NonNull
    public WeakReference<CancelableTask> pendingTask = new WeakReference<>(null);

    public MapCameraController(@NonNull ZoomPositionBuilder builder) {
        zoomBuilder = builder;
    }

    @Override
    public boolean isAnimated() {
        return zoomBuilder.isAnimated();
    }

    @Override
    public MapAnimationCallback getAnimationCallback() {
        return zoomBuilder.getCallback();
    }

    @Override
    public void moveCamera(@NonNull final Context context, @Nullable final GeoRect area, final int width, final int height, @NonNull final CameraCallback callback) {
        // The task is held weakly, so it may already be gone; clearing the reference keeps a
        // cancelled task from being cancelled again.
        CancelableTask lastTask = pendingTask.get();
        if (lastTask != null) {
            lastTask.cancel();
            pendingTask.clear();
        }

        // For example, bounds of length 1 with zoomCurrentPosition false still go through the
        // lookup, and the callback then falls back to that single bounds point.
        if (zoomBuilder.zoomCurrentPosition() || zoomBuilder.getBounds() != null && zoomBuilder.getBounds().length == 1) {
            final CallbackDispatcher dispatcher = (CallbackDispatcher) callback;
            LocationService.LastLocationCallback cb = new LocationService.LastLocationCallback() {

                @Override
                public void set(@Nullable GeoPositioning geoPositioning) {
                    final LatLng latLng;

                    // The current position takes precedence when a location is known. If that
                    // position lies outside the given area, the camera frames the area with zero
                    // padding instead of centering on the user.
                    if (zoomBuilder.zoomCurrentPosition() && geoPositioning != null) {
                        if (area != null && !GeoUtils.isPointInRect(geoPositioning.getPoint(), area)) {
                            LatLng southwest = new LatLng(area.getLowerLatitude(), area.getLeftLongitude());
                            LatLng northeast = new LatLng(area.getUpperLatitude(), area.getRightLongitude());
                            LatLngBounds areaBounds = new LatLngBounds(southwest, northeast);
                            CameraUpdate areaUpdate;
                            try {
                                ICameraUpdateFactoryDelegate delegate = CameraUpdateFactory.a;
                                Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
                                IObjectWrapper wrapper = delegate.newLatLngBounds(areaBounds, 0);
                                areaUpdate = new CameraUpdate(wrapper);
                            } catch (RemoteException e) {
                                // RemoteException is a checked exception, so it is rethrown
                                // unchecked as RuntimeRemoteException.
                                throw new RuntimeRemoteException(e);
                            }
                            ((CameraCallback) dispatcher).onCameraUpdate(areaUpdate);
                            return;
                        }

                        GeoPoint gp = geoPositioning.getPoint();
                        latLng = new LatLng(gp.getLatitude(), gp.getLongitude());
                    } else if (zoomBuilder.getBounds() != null && zoomBuilder.getBounds().length == 1 && zoomBuilder.getBounds()[0] != null) {
                        GeoPoint gp = zoomBuilder.getBounds()[0];
                        latLng = new LatLng(gp.getLatitude(), gp.getLongitude());
                    } else {
                        ((CameraCallback) dispatcher).onCameraUpdate(computeBoundsUpdate(width, height));
                        return;
                    }

                    // Unset bearing, tilt and zoom each default to 0.
                    final float bearing = zoomBuilder.getBearing() != null ? zoomBuilder.getBearing() : 0f;
                    final float tilt = zoomBuilder.getTilt() != null ? zoomBuilder.getTilt() : 0f;
                    final float zoom = zoomBuilder.getZoom() != null ? zoomBuilder.getZoom() : 0f;

                    CameraPosition position = new CameraPosition(latLng, zoom, tilt, bearing);
                    CameraUpdate positionUpdate;
                    try {
                        ICameraUpdateFactoryDelegate delegate = CameraUpdateFactory.a;
                        Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
                        IObjectWrapper wrapper = delegate.newCameraPosition(position);
                        positionUpdate = new CameraUpdate(wrapper);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    ((CameraCallback) dispatcher).onCameraUpdate(positionUpdate);
                }
            };
            LocationService locationService = LocationServiceFactory.getLocationService(context);
            // Stored weakly so the next moveCamera call can cancel this lookup without this
            // controller keeping the task alive.
            pendingTask = new WeakReference<>(locationService.getLastLocation(cb));
        } else {
            ((CallbackDispatcher) callback).onCameraUpdate(computeBoundsUpdate(width, height));
        }
    }

    /**
     * Needs at least two bounds points and returns null when the bounds are unset or hold only
     * one; null entries are skipped when the box is computed.
     */
    public final CameraUpdate computeBoundsUpdate(final int width, final int height) {
        if (zoomBuilder.getBounds() == null || zoomBuilder.getBounds().length <= 1) {
            return null;
        }

        // Without explicit padding, 10% of the smaller side is used, e.g. width 1080 and height
        // 1920 give min(108.0, 192.0) = 108 pixels.
        final int padding = zoomBuilder.getPadding() != null ? zoomBuilder.getPadding() : (int) (Math.min(width * .1, height * .1));

        // These start values lie far outside the latitude and longitude ranges, so the first
        // non-null point replaces them.
        double minLat = Integer.MAX_VALUE;
        double minLng = Integer.MAX_VALUE;
        double maxLat = Integer.MIN_VALUE;
        double maxLng = Integer.MIN_VALUE;

        for (GeoPoint geoPoint : zoomBuilder.getBounds()) {
            if (geoPoint != null) {
                minLat = Math.min(minLat, geoPoint.getLatitude());
                minLng = Math.min(minLng, geoPoint.getLongitude());
                maxLat = Math.max(maxLat, geoPoint.getLatitude());
                maxLng = Math.max(maxLng, geoPoint.getLongitude());
            }
        }

        LatLng southwest = new LatLng(minLat, minLng);
        LatLng northeast = new LatLng(maxLat, maxLng);

        // With no zoom, or with the default level, the camera fits the box with padding; any other
        // zoom centers on the box at exactly that zoom and ignores the padding.
        if (zoomBuilder.getZoom() == null || zoomBuilder.getZoom().floatValue() == ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL) {
            LatLngBounds mapBound = new LatLngBounds(southwest, northeast);
            try {
                ICameraUpdateFactoryDelegate delegate = CameraUpdateFactory.a;
                Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
                IObjectWrapper wrapper = delegate.newLatLngBounds(mapBound, padding);
                return new CameraUpdate(wrapper);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } else {
            LatLngBounds mapBound = new LatLngBounds(southwest, northeast);
            final float zoom = zoomBuilder.getZoom();
            LatLng boundsSouthwest = mapBound.southwest;
            LatLng boundsNortheast = mapBound.northeast;
            double centerLat = (boundsSouthwest.latitude + boundsNortheast.latitude) / 2.0;
            double eastLng = boundsNortheast.longitude;
            double westLng = boundsSouthwest.longitude;
            // bounds crossing the antimeridian have their eastern edge shifted by a full turn
            double normalizedEastLng = !(westLng <= eastLng) ? eastLng + 360.0 : eastLng;
            // For example, corners (50.0, 8.0) and (52.0, 10.0) give the center (51.0, 9.0).
            LatLng targetCenter = new LatLng(centerLat, (normalizedEastLng + westLng) / 2.0);

            try {
                ICameraUpdateFactoryDelegate delegate = CameraUpdateFactory.a;
                Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
                IObjectWrapper wrapper = delegate.newLatLngZoom(targetCenter, zoom);
                return new CameraUpdate(wrapper);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
