package app.talnolor

import de.talnolor.maps.data.MapData

/**
 * An object on the map: what it was made from (origin and styling) and what is drawn for it.
 */
data class MapDataState(val key: MapDataKey, val data: MapData)
