package app.talnolor

import de.talnolor.maps.component.MapComponent

/**
 * Puts the view model's map data (MapViewModel.mapDataObjects: connections, journeys, events with their
 * locations and lines) onto the map component, and takes off again what has left the view model.
 */
class MapDataPresenter(private val mapComponent: MapComponent) {
    private var shown: Set<MapDataState> = emptySet()

    fun show(states: Set<MapDataState>) {
        for (gone in shown - states) mapComponent.removeMapData(gone.data)
        for (added in states - shown) mapComponent.addMapData(added.data)
        shown = states
    }
}
