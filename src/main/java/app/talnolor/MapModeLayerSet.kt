package app.talnolor

import android.content.Context
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.pojo.MapMode
import android.widget.RelativeLayout

/**
 * The tile layers of a custom map mode (material) while it is shown: one tile provider per layer
 * of the mode, on the map component that shows them and the map content (a RelativeLayout) that
 * takes their extra views (notices).
 */
class MapModeLayerSet(
    context: Context,
    val mode: MapMode,
    val mapComponent: MapComponent,
    val content: RelativeLayout?
) {
    val layers: List<TileUrlProvider> = mode.layers.map { layer ->
        HaitiTileProvider(context, layer, { Unit }, { Unit })
    }
}
