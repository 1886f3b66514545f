/*
 * Function object that removes the given tile layer from the held screen's map component.
 */
package app.talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider

class TileLayerRemover(private val screen: MapScreen) : Function1<TileUrlProvider, Unit> {
    public override fun invoke(p1: TileUrlProvider) {
        screen.mapComponent.removeLayer(p1)
    }
}
