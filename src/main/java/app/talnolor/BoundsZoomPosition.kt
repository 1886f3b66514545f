package app.talnolor

import androidx.annotation.NonNull
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder

/**
 * Zooms the map so that the given bounds fit into the view, keeping the builder's padding.
 */
class BoundsZoomPosition(centerPoint: GeoPoint, zoomPositionBuilder: ZoomPositionBuilder, leftLonE6: Int, rightLonE6: Int, bottomLatE6: Int, topLatE6: Int) : ZoomPosition(centerPoint, zoomPositionBuilder) {
    val leftLonE6: Double
    val rightLonE6: Double
    val bottomLatE6: Double
    val topLatE6: Double
    val padding: Int
    override fun applyTo(@NonNull mapView: MapView) {
        val projection = mapView.projection
        val minLon: Double = this.leftLonE6
        val maxLon: Double = this.rightLonE6
        val minLat: Double = this.bottomLatE6
        val maxLat: Double = this.topLatE6
        val padding: Double = this.padding.toDouble()
        // This refreshes the projection with its own screen rect before the spans are measured at
        // zoom 0.
        projection.updateScreenRect(projection.screenRect)
        val width: Double = projection.lonToPixel(minLon, 0) - projection.lonToPixel(maxLon, 0)
        val height: Double = projection.latToPixel(maxLat, 0) - projection.latToPixel(minLat, 0)
        // This pairs the screen width with the pixel width, and the screen height with the pixel
        // height. Each result is log2 of available pixels over span, plus 0.001.
        val widthZoom: Double = kotlin.math.ln((projection.screenRect.width() - 2 * padding) / width) / kotlin.math.ln(2.0) + 0.001
        val heightZoom: Double = kotlin.math.ln((projection.screenRect.height() - 2 * padding) / height) / kotlin.math.ln(2.0) + 0.001
        // The smaller of the two zooms is kept, so the bounds fit in both directions.
        val zoom: Double = if (widthZoom > heightZoom) heightZoom else widthZoom
        zoomPositionBuilder.setZoom(zoom.toFloat())
    }

    init {
        // E6 integers are turned into degrees here, e.g. 52520000 becomes 52.52.
        this.leftLonE6 = leftLonE6 / 1E6
        this.rightLonE6 = rightLonE6 / 1E6
        this.bottomLatE6 = bottomLatE6 / 1E6
        this.topLatE6 = topLatE6 / 1E6
        // A builder without padding counts as 0 pixels.
        padding = zoomPositionBuilder.padding ?: 0
    }
}
