/*
 * Plain stand-in for the app's own map renderer, de.talnolor.haconmap.view.MapView (the Hacon map library,
 * which is not part of this project). It draws no base map: it keeps what the map component hands it
 * (overlays: markers, lines, the location dot, tile layers; a network map's tile source), keeps the camera
 * (center, zoom, rotation) with a Web Mercator projection over the view's size, draws the overlays onto its
 * canvas (shapes and layers below markers, each by z-index), and dispatches taps: a tap on a marker overlay
 * goes to the marker listener, any other tap and a long press to the map listeners.
 */
package de.talnolor.haconmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.talnolor.GeometryOverlay;
import app.talnolor.MapCallback;
import app.talnolor.MapHelper;
import app.talnolor.MapLongClickListener;
import app.talnolor.MapShape;
import app.talnolor.MapTapCallback;
import app.talnolor.MarkerOverlay;
import app.talnolor.MarkerTapCallback;
import app.talnolor.OnCameraChangeListener;
import app.talnolor.OverlayMarker;
import app.talnolor.Projection;
import app.talnolor.TileBitmapLoader;
import app.talnolor.MapTileProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapAnimationCallback;

public class MapView extends View {

    public static final int MIN_ZOOM = 2;
    public static final int MAX_ZOOM = 19;

    /** The overlays drawn on the map, in the order added; the base layer is the (not drawn) background map. */
    public static final class Overlays extends ArrayList<MapCallback> {
        public final BaseLayer baseLayer = new BaseLayer();

        @Override
        public boolean add(MapCallback overlay) {
            if (overlay == null || contains(overlay)) {
                return false;
            }
            overlay.onAttached();
            return super.add(overlay);
        }

        @Override
        public boolean remove(Object overlay) {
            boolean removed = super.remove(overlay);
            if (removed) {
                ((MapCallback) overlay).onDetached();
            }
            return removed;
        }
    }

    public static final class BaseLayer {
        public boolean enabled = true;
    }

    /** The camera's rotation in degrees. */
    public static final class Viewport {
        public float rotation;
    }

    /** The tile grid of a tile source: tiles of tileSize pixels. */
    public static final class TileGrid {
        public final int tileSize;

        public TileGrid(int tileSize) {
            this.tileSize = tileSize;
        }
    }

    /** A marker tapped, known by its overlay. */
    private final class TappedMarker implements OverlayMarker {
        private MapCallback overlay;

        TappedMarker(MapCallback overlay) {
            this.overlay = overlay;
        }

        @Override
        public MapCallback getOverlay() {
            return overlay;
        }

        @Override
        public void markInvalid() {
            overlays.remove(overlay);
            overlay = null;
        }
    }

    public interface OnGeometryClickListener {
        void onGeometryClick(GeometryOverlay overlay);
    }

    public final Overlays overlays = new Overlays();
    public final Viewport viewport = new Viewport();
    public final MapHelper mapHelper = new MapHelper();
    public final Projection projection = new Projection(this);
    public boolean isInvalidated;
    private GeoPoint center = new GeoPoint(0.0, 0.0);
    private int zoom = MIN_ZOOM;
    private boolean rotationEnabled = true;
    private OnCameraChangeListener cameraChangeListener;
    private MapTapCallback mapClickListener;
    private MapLongClickListener mapLongClickListener;
    private MarkerTapCallback markerClickListener;
    private OnGeometryClickListener geometryClickListener;
    private MapTileProvider tileProvider;
    private TileBitmapLoader tileSource;
    private final GestureDetector gestures;

    public MapView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mapLongClickListener != null) {
                    mapLongClickListener.onLongClick(projection, projection.fromPixels(e.getX(), e.getY()));
                }
            }
        });
    }

    /** A tap hits the topmost marker overlay under it, else the map. */
    private void onTap(MotionEvent event) {
        List<MapCallback> topFirst = drawingOrder();
        Collections.reverse(topFirst);
        for (MapCallback overlay : topFirst) {
            if (overlay.visible && overlay instanceof MarkerOverlay && ((MarkerOverlay) overlay).isHit(event, this)) {
                if (markerClickListener != null) {
                    markerClickListener.onTap(new TappedMarker(overlay));
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onTap(projection, projection.fromPixels(event.getX(), event.getY()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (MapCallback overlay : new ArrayList<>(overlays)) {
            if (overlay.onTouchEvent(event, this)) {
                return true;
            }
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isInvalidated = false;
        canvas.save();
        canvas.rotate(viewport.rotation, getWidth() / 2f, getHeight() / 2f);
        List<MapCallback> ordered = drawingOrder();
        for (MapCallback overlay : ordered) {
            if (overlay.visible) {
                overlay.draw(canvas, this);
            }
        }
        for (MapCallback overlay : ordered) {
            if (overlay.visible) {
                overlay.drawOverlay(canvas, this);
            }
        }
        canvas.restore();
    }

    /** Shapes and layers below the markers, each by z-index, equal ones in the order added. */
    private List<MapCallback> drawingOrder() {
        List<MapCallback> ordered = new ArrayList<>(overlays);
        ordered.sort((a, b) -> {
            boolean markerA = a instanceof MarkerOverlay;
            boolean markerB = b instanceof MarkerOverlay;
            if (markerA != markerB) {
                return markerA ? 1 : -1;
            }
            return Float.compare(zIndex(a), zIndex(b));
        });
        return ordered;
    }

    private static float zIndex(MapCallback overlay) {
        if (overlay instanceof MarkerOverlay) {
            return ((MarkerOverlay) overlay).zIndex;
        }
        if (overlay instanceof MapShape) {
            return ((MapShape) overlay).zIndex;
        }
        if (overlay instanceof GeometryOverlay) {
            return ((GeometryOverlay) overlay).zIndex;
        }
        return 0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        projection.updateScreenRect(new Rect(0, 0, w, h));
    }

    public GeoPoint getCenter() {
        return center;
    }

    public int getZoom(boolean clamped) {
        return clamped ? Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom)) : zoom;
    }

    public void setZoom(int zoom, boolean clamped) {
        this.zoom = clamped ? Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom)) : zoom;
        invalidate();
    }

    public int getMinZoom() {
        return MIN_ZOOM;
    }

    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    /** No animation here: the camera is at its target at once and the callback hears that it finished. */
    public void animateTo(GeoPoint point, int zoom, MapAnimationCallback callback) {
        jumpTo(point, zoom);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void jumpTo(GeoPoint point, int zoom) {
        if (point != null) {
            center = point;
        }
        setZoom(zoom, true);
        viewport.rotation = rotationEnabled ? mapHelper.bearing : 0f;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(false);
        }
    }

    public boolean isCameraAnimating() {
        return false;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
        if (!enabled) {
            viewport.rotation = 0f;
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(MapTapCallback listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(MapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(MarkerTapCallback listener) {
        markerClickListener = listener;
    }

    public void setOnGeometryClickListener(OnGeometryClickListener listener) {
        geometryClickListener = listener;
    }

    public void setTileProvider(MapTileProvider provider) {
        tileProvider = provider;
    }

    public MapTileProvider getTileProvider() {
        return tileProvider;
    }

    public void setTileSource(TileBitmapLoader source) {
        tileSource = source;
        if (tileProvider != null) {
            tileProvider.setTileSource(source);
        }
        invalidate();
    }

    public TileBitmapLoader getTileSource() {
        return tileSource;
    }

    /** The grid of the tile source shown, null while none is set (a tile loader keeps its tile size as zoomLevel). */
    public TileGrid getTileGrid() {
        return tileSource == null ? null : new TileGrid(tileSource.zoomLevel);
    }
}
