package de.talnolor.maps.data

import de.talnolor.maps.LocationParams
import de.talnolor.maps.MapShape

/**
 * A set of things drawn on the map together: shapes (lines, circles) and location markers.
 */
class MapData @JvmOverloads constructor(
    val mapShapes: List<MapShape> = emptyList(),
    val locations: List<LocationParams> = emptyList(),
)
