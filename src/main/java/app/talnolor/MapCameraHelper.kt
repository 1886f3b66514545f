package app.talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the last view of the mobility map that its data is fetched for: the settings, the zoom
 * level (whole levels, -1 when unknown) and the corner points of the visible area. [events] emits
 * each new view once it differs from the last.
 */
class MapCameraHelper {

    /** One view of the map. */
    data class MapView(val state: MobilityMapState, val zoomLevel: Int, val area: List<GeoPoint>)

    private val _events = MutableStateFlow<MapView?>(null)
    val events: StateFlow<MapView?> = _events

    suspend fun update(state: MobilityMapState, zoomLevel: Int, context: Context, area: List<GeoPoint>) {
        _events.emit(MapView(state, zoomLevel, area))
    }
}
