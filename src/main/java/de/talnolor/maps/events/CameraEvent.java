package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.ZoomPositionBuilder;

/**
 * Zoom, bearing and tilt are boxed Floats and may be null when the event does not carry them.
 */
public interface CameraEvent {
    /**
     * @return The zoom value.
     */
    Float getZoom();

    /**
     * @return The bearing.
     */
    Float getBearing();

    /**
     * @return The tilt.
     */
    Float getTilt();

    /**
     * @return The bounds.
     */
    GeoPoint[] getBounds();

    /**
     * @return The center.
     */
    GeoPoint getCenter();

    /**
     * @return Whether this event has been triggered by the user.
     */
    boolean getUserInteraction();

    /**
     * @return Whether this event has been animated.
     */
    boolean isAnimated();

    /**
     * @return ZoomPositionBuilder with the same parameters this event has.
     */
    ZoomPositionBuilder toZoomPositionBuilder();
}
