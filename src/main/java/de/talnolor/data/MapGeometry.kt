package de.talnolor.data

/**
 * Geometry drawn on the map from GeoJSON, with a marker icon (drawable name) and title.
 */
class MapGeometry @JvmOverloads constructor(
    val geoJson: String,
    val iconResName: String? = null,
    val title: String? = null,
    val zIndex: Int = 0,
)
