package app.talnolor

import de.talnolor.maps.data.MapData
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.DeferredCallback

/**
 * Zooms the details screen's map to [connection] once its map data is on the map (MapViewModel.addToMapAsync),
 * while the map still shows that connection.
 */
class MapConnectionCallback(val screen: ConnectionDetailsScreen, val connection: Connection) : DeferredCallback<MapData?> {
    override fun run(result: MapData?) {
        if (result != null && screen.currentConnection === connection) {
            screen.mapViewModel?.zoom(result)
        }
    }
}
