package app.talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent

/**
 * A camera position the map has moved to, as its component reports it (MapEventCallback.onCameraChange):
 * the center with the builder's zoom, bearing, tilt and the corners of the area shown (bounds).
 */
class CameraChangeEvent(private val center: GeoPoint, private val builder: ZoomPositionBuilder, private val userInteraction: Boolean = false) : CameraEvent {
    override fun getZoom(): Float? = builder.zoom

    override fun getBearing(): Float? = builder.bearing

    override fun getTilt(): Float? = builder.tilt

    override fun getBounds(): Array<GeoPoint>? = builder.bounds

    override fun getCenter(): GeoPoint = center

    override fun getUserInteraction(): Boolean = userInteraction

    override fun isAnimated(): Boolean = builder.isAnimated

    override fun toZoomPositionBuilder(): ZoomPositionBuilder = builder
}
