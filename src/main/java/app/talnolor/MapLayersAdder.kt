/*
 * Adds each tile URL provider in the given set as a layer on the map screen's component; an empty
 * set adds none.
 */
package app.talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider

class MapLayersAdder(private val mapScreen: MapScreen) : Function1<Set<TileUrlProvider>, Unit> {
    override fun invoke(providers: Set<TileUrlProvider>) {
        for (provider in providers) {
            mapScreen.mapComponent.addLayer(provider)
        }
    }
}
