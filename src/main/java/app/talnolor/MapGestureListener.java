package app.talnolor;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.haconmap.view.MapView;

/**
 * Listener to handle general gestures (taps, scroll, fling) in a {@link MapView}.
 */
public final class MapGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
{

    public final MapView mapView;
    public final MapViewState mapState;

    /**
     * Creates the listener.
     *
     * @param mapView  the map view
     * @param mapState the state holding rotation and scroller of the map
     */
    public MapGestureListener(MapView mapView, MapViewState mapState)
    {
        this.mapView = mapView;
        this.mapState = mapState;
    }

    /**
     * Returns the map view after resetting its animation callback.
     */
    public MapView getMapView()
    {
        // Every call clears the map's animation callback, so each handler below that calls
        // getMapView() clears it again.
        mapView.setMapAnimationCallback(null);
        return this.mapView;
    }

    /**
     * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        // On a rotated map the tap is mapped through the rotation matrix so that overlays and
        // fromPixels see unrotated map coordinates. obtain() makes a copy, so transform() never
        // changes the event owned by the caller.
        if (mapState.rotation != 0f)
        {
            event = MotionEvent.obtain(event);
            event.transform(mapState.rotationMatrix);
        }

        // Propagate the event to the overlays
        OverlayManager overlayManager = getMapView().overlayManager;
        MapView view = getMapView();
        for (MapCallback overlay : overlayManager.getOverlays())
        {
            overlay.onDoubleTap(event, view);
        }

        // Zoom in on the tapped position

        // convert relative event into absolute position
        // (0, 0) = upper left corner of map
        GeoPoint geoPoint = getMapView().projection.fromPixels((int) event.getX(), (int) event.getY());

        // Zooms in one level from the current level and centers on the tapped point.
        return mapView.zoomTo(geoPoint, mapView.getZoomLevel(true) + 1, null);
    }

    /**
     * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        // Propagate the event to the overlays
        OverlayManager overlayManager = getMapView().overlayManager;
        MapView view = getMapView();
        for (MapCallback overlay : overlayManager.getOverlays())
        {
            overlay.onDoubleTapEvent(event, view);
        }

        // Overlays are notified, but the event is never reported as consumed.
        return false;
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onDown(MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent event)
    {
        // The down event is always claimed. A listener that rejects the down event usually stops
        // the rest of the gesture, so scroll, fling and taps would not be detected.
        return true;
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent,
     *      android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
    {
        // The velocity is turned by the negative map rotation so it is expressed along the
        // unrotated map axes. For example, with rotation 90, setRotate(-90) maps (100, 0) to (0,
        // -100).
        final float velocity[] = {distanceX, distanceY};

        Matrix myRotMatrix = new Matrix();
        myRotMatrix.setRotate(mapState.rotation * -1.0f);
        myRotMatrix.mapPoints(velocity);
        float scrollX = velocity[0];
        float scrollY = velocity[1];

        // Propagate the event to the overlays
        OverlayManager overlayManager = getMapView().overlayManager;
        MapView view = getMapView();
        for (MapCallback overlay : overlayManager.getOverlays())
        {
            overlay.onFling(event1, event2, scrollX, scrollY, view);
        }

        // Interrupt a running fling animation
        if (!mapState.scroller.isFinished())
        {
            // A fling that is still running is stopped, so the new fling starts from the current
            // scroll position.
            mapState.scroller.forceFinished(true);
        }

        // The scroll range is plus or minus the full map size at the current zoom on both axes.
        // The velocity is negated because the scroll offset moves opposite to the finger.
        int viewportHeight = getMapView().projection.getMapSize(getMapView().getZoomLevel(true));
        mapState.scroller.fling(getMapView().getScrollX(), getMapView().getScrollY(), (int) -scrollX,
                (int) -scrollY, -viewportHeight, viewportHeight, -viewportHeight, viewportHeight);

        // Invalidate to animate the fling
        getMapView().postInvalidate();

        return true;
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent event)
    {
        // Propagate the event to the overlays
        OverlayManager overlayManager = getMapView().overlayManager;
        MapView view = getMapView();
        for (MapCallback overlay : overlayManager.getOverlays())
        {
            overlay.onLongPress(event, view);
        }
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent,
     *      android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
    {
        // The scroll distance gets the same rotation as in onFling. Unlike the fling velocity it
        // is not negated, because onScroll distances already point the way the scroll offset
        // moves.
        float scrollX = distanceX;
        float scrollY = distanceY;
        Matrix myRotMatrix = new Matrix();
        myRotMatrix.setRotate(mapState.rotation * -1.0f);
        float[] myPoints = {scrollX, scrollY};
        myRotMatrix.mapPoints(myPoints);
        scrollX = myPoints[0];
        scrollY = myPoints[1];

        // Propagate the event to the overlays
        OverlayManager overlayManager = getMapView().overlayManager;
        MapView view = getMapView();
        for (MapCallback overlay : overlayManager.getOverlays())
        {
            overlay.onScroll(event1, event2, scrollX, scrollY, view);
        }

        // The int cast drops fractions, for example 0.7 becomes 0, so sub-pixel movement in each
        // event is lost.
        getMapView().scrollBy((int) scrollX, (int) scrollY);

        return true;
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent event)
    {
        // Propagate the event to the overlays
        OverlayManager overlayManager = getMapView().overlayManager;
        MapView view = getMapView();
        for (MapCallback overlay : overlayManager.getOverlays())
        {
            overlay.onShowPress(event, view);
        }
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        // Handled by onSingleTapConfirmed()
        return false;
    }

    /**
     * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        // When the map's position differs from the view's top and left, the tap is shifted by that
        // difference before hit testing.
        if (mapView.position.y != mapView.getTop()
                || mapView.position.x != mapView.getLeft())
        {
            event = MapView.offsetEvent(event,
                    mapView.position.x - mapView.getLeft(),
                    mapView.position.y - mapView.getTop());
        }

        // The copy is made for the same reason as in onDoubleTap. If the offset already produced a
        // new event, this copies it again.
        if (mapState.rotation != 0f)
        {
            event = MotionEvent.obtain(event);
            event.transform(mapState.rotationMatrix);
        }

        // first check if an overlay has been hit and let the listeners handle it,
        // otherwise report a click on the map itself
        OverlayManager overlayManager = getMapView().overlayManager;
        MapView view = getMapView();
        // The first hit overlay is taken whatever its priority, and a later hit wins only with a
        // higher priority. With equal priorities, the first overlay in list order is kept.
        float maxPriority = Float.MIN_VALUE;
        MapCallback nearestCallback = null;
        for (MapCallback overlay : overlayManager.getOverlays())
        {
            if (overlay.enabled && overlay.isHit(event, view)
                    && (nearestCallback == null || overlay.getPriority() > maxPriority))
            {
                maxPriority = overlay.getPriority();
                nearestCallback = overlay;
            }
        }
        if (nearestCallback != null)
        {
            // Geometry overlays go to the geometry listener and all other overlays go to the
            // overlay listener. A hit is consumed even when no listener is set.
            if (nearestCallback instanceof GeometryOverlay)
            {
                OnGeometryClickListener geometryListener = view.geometryClickListener;
                if (geometryListener != null)
                {
                    geometryListener.onGeometryClick((GeometryOverlay) nearestCallback);
                }
            }
            else
            {
                OnOverlayClickListener overlayListener = view.overlayClickListener;
                if (overlayListener != null)
                {
                    overlayListener.onOverlayClick(nearestCallback);
                }
            }
            return true;
        }

        // No overlay has been hit, so report a click on the map at the tapped position
        boolean consumed = false;
        final GeoPoint geopoint = getMapView().projection.fromPixels((int) event.getX(), (int) event.getY());
        MapView clickedView = getMapView();
        OnMapClickListener mapClickListener = clickedView.mapClickListener;
        if (mapClickListener != null)
        {
            Location.Builder builder = new Location.Builder();
            builder.geoPoint = geopoint;
            Location location = builder.build();
            mapClickListener.onMapClick(location);

            // update the overlay selection in the background
            OverlayManager clickedOverlays = clickedView.overlayManager;
            // The selection update runs on a new thread after the listener has already been told
            // about the click. The tap counts as consumed only when a map click listener exists.
            new Thread(new OverlaySelectionTask(clickedOverlays, clickedView, null)).start();
            consumed = true;
        }

        return consumed;
    }

}
