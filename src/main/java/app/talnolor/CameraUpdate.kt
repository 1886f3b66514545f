package app.talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder

/**
 * A camera move of the map component (HaconMapComponent): the point to center and the builder's zoom, bearing
 * and animation. [applyTo] completes what depends on the map view (e.g. the zoom that fits bounds) before the
 * move is made.
 */
open class CameraUpdate(val point: GeoPoint?, val builder: ZoomPositionBuilder) {
    val zoom: Float?
        get() = builder.zoom

    val bearing: Float?
        get() = builder.bearing

    val isAnimated: Boolean
        get() = builder.isAnimated

    open fun applyTo(mapView: MapView?) {}
}
