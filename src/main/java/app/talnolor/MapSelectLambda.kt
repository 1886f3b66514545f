/*
 * Adapts a MapSelectionHost into a Location callback that passes each location to its map view
 * model's select, always with true.
 */
package app.talnolor

import de.talnolor.data.Location

class MapSelectLambda(@JvmField val owner: MapSelectionHost) : (Location) -> Unit {
    override fun invoke(location: Location) {
        owner.mapViewModel.select(location, true)
    }
}
