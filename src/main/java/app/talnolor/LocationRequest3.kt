package app.talnolor

import de.talnolor.data.Location
import de.talnolor.maps.LocationParams

/**
 * Favorite state can change after creation; every other field is fixed.
 */
class LocationRequest3(
        val radius: Float,
        val location: Location,
        val params: LocationParams?,
        val includeNearby: Boolean,
        var isFavorite: Boolean,
        val isDeparture: Boolean
) {
    /** Cleared once the map screen has zoomed to the location (MapScreen). */
    var zoomPending: Boolean = true
}
