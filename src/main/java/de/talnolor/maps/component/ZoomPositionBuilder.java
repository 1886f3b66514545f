package de.talnolor.maps.component;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapAnimationCallback;

/**
 * A camera request: the points to show (one point is centred, several are fitted into the view),
 * zoom, bearing, tilt, padding and whether to animate. Unset values (null) keep the camera's own.
 */
public class ZoomPositionBuilder {

    /** The zoom used for a single point when none is given. */
    public static final float DEFAULT_ZOOM_LEVEL = 15f;

    private GeoPoint[] bounds;
    private Float zoom;
    private Float bearing;
    private Float tilt;
    private Integer padding;
    private boolean animated;
    private boolean zoomCurrentPosition;
    private MapAnimationCallback callback;

    public ZoomPositionBuilder setBoundsValue(GeoPoint... points) {
        this.bounds = points;
        return this;
    }

    public ZoomPositionBuilder setZoomValue(Float zoom) {
        this.zoom = zoom;
        return this;
    }

    public ZoomPositionBuilder setBearingValue(Float bearing) {
        this.bearing = bearing;
        return this;
    }

    public ZoomPositionBuilder setTiltValue(Float tilt) {
        this.tilt = tilt;
        return this;
    }

    public ZoomPositionBuilder setIsAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public ZoomPositionBuilder setPadding(Integer padding) {
        this.padding = padding;
        return this;
    }

    /** Asks to show the user's current position instead of given points. */
    public ZoomPositionBuilder setZoomCurrentPosition(boolean zoomCurrentPosition) {
        this.zoomCurrentPosition = zoomCurrentPosition;
        return this;
    }

    public void setZoom(Float zoom) {
        this.zoom = zoom;
    }

    public void setTilt(Float tilt) {
        this.tilt = tilt;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public void setCallback(MapAnimationCallback callback) {
        this.callback = callback;
    }

    public GeoPoint[] getBounds() {
        return bounds;
    }

    public Float getZoom() {
        return zoom;
    }

    public Float getBearing() {
        return bearing;
    }

    public Float getTilt() {
        return tilt;
    }

    public Integer getPadding() {
        return padding;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean zoomCurrentPosition() {
        return zoomCurrentPosition;
    }

    public MapAnimationCallback getCallback() {
        return callback;
    }
}
