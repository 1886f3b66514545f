package app.talnolor

import de.talnolor.maps.pojo.MapMode

/**
 * A switch of the map's mode (map, satellite or one of the configured modes); withLayers tells
 * whether the mode brings its own layers, which the map screen then puts on the map.
 */
data class MapModeChange(val mode: MapMode, val withLayers: Boolean)
