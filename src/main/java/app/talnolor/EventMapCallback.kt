package app.talnolor

import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData
import de.talnolor.utils.DeferredCallback

/**
 * Once the event's place is on the details map, the map shows it: zoomed onto the event's location,
 * without animation.
 */
class EventMapCallback(private val mapViewModel: MapViewModel, private val event: LocationEvent) : DeferredCallback<MapData?> {
    override fun run(result: MapData?) {
        if (result != null) {
            mapViewModel.zoom(result, false)
        } else {
            mapViewModel.select(event.location, keepZoom = false, showFlyout = false)
        }
    }
}
