package app.talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.min

/**
 * A zoom request of the map (MapComponent.zoom): to the builder's point, or to fit the builder's points into
 * the view with its padding, where the builder sets no zoom of its own.
 */
class ZoomEvent(val builder: ZoomPositionBuilder, val maxBoundingBox: GeoRect?) : CameraEvent() {
    override suspend fun prepareCameraUpdate(context: Context): CameraUpdate {
        val points = builder.bounds?.filterNotNull().orEmpty()
        if (points.size < 2) {
            return CameraUpdate(points.firstOrNull(), builder)
        }
        val south = points.minOf { it.latitude }
        val north = points.maxOf { it.latitude }
        val west = points.minOf { it.longitude }
        val east = points.maxOf { it.longitude }
        val center = GeoPoint((south + north) / 2, (west + east) / 2)
        return object : CameraUpdate(center, builder) {
            override fun applyTo(mapView: MapView?) {
                if (mapView == null || builder.zoom != null || mapView.width == 0 || mapView.height == 0) {
                    return
                }
                val padding = 2.0 * (builder.padding ?: 0)
                val projection = mapView.projection
                val width = abs(projection.lonToPixel(east, 0) - projection.lonToPixel(west, 0))
                val height = abs(projection.latToPixel(south, 0) - projection.latToPixel(north, 0))
                // the highest zoom at which the span fits: log2 of available pixels over the span at zoom 0
                val zoomX = if (width > 0) ln((mapView.width - padding) / width) / ln(2.0) else mapView.maxZoom.toDouble()
                val zoomY = if (height > 0) ln((mapView.height - padding) / height) / ln(2.0) else mapView.maxZoom.toDouble()
                builder.setZoom(min(zoomX, zoomY).toFloat())
            }
        }
    }
}
