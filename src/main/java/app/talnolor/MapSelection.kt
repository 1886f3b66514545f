package app.talnolor

import de.talnolor.data.Location
import de.talnolor.maps.LocationParams

/**
 * [showFlyout] can change after creation; every other field is fixed.
 */
class MapSelection(
        val zoomLevel: Float,
        val location: Location,
        val params: LocationParams?,
        val animate: Boolean,
        var showFlyout: Boolean,
        val keepZoom: Boolean
) {
    /** Cleared once the map screen has zoomed to the location (MapScreen). */
    var zoomPending: Boolean = true
}
