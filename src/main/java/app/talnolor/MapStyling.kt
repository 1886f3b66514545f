package app.talnolor

import de.talnolor.maps.LocationParamsType

/**
 * How an object is drawn on the map: highlighted (e.g. the selected journey) and, for a location,
 * its marker role.
 */
data class MapStyling @JvmOverloads constructor(
    val highlighted: Boolean = false,
    val locationParamsType: LocationParamsType = LocationParamsType.NORMAL,
)
