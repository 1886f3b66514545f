package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Base class for GeoJSON types
 */
@Serializable
@SerialName("de.talnolor.haconmap.api.geojson.GeoJson")
sealed class GeoJson
