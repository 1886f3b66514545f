/*
 * Removes each geometry in the given set from the screen's map component, one call per geometry.
 */
package app.talnolor

import de.talnolor.data.MapGeometry
import de.talnolor.map.screen.MapScreen

class GeometryRemover(
    val screen: MapScreen,
) : (Set<MapGeometry>) -> Unit {
    override fun invoke(mapGeometries: Set<MapGeometry>) {
        for (gen in mapGeometries) {
            screen.mapComponent.removeMapGeometry(gen)
        }
    }
}
