package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.data.MapConfiguration

/**
 * The map screen's layers (live map, planner ...): registered with [addLayer] before the map is
 * ready, then [attach]ed to the map, each layer's tile providers added as they come and removed as
 * they go. The screen's zoom level and selection are the layers' common inputs.
 */
class MapLayerController(
    val configuration: MapConfiguration,
    val zoomLevel: LiveData<Float>,
    val selection: LiveData<MapSelection?>,
    val styling: MapStyling
) {
    /** A layer of the map screen: the tile providers it shows now. */
    interface Layer {
        fun tileProviders(context: Context): LiveData<Set<TileUrlProvider>>
    }

    private val layers = ArrayList<Layer>()

    fun addLayer(layer: Layer) {
        layers.add(layer)
    }

    fun attach(
        context: Context,
        owner: LifecycleOwner,
        onAdded: (Set<TileUrlProvider>) -> Unit,
        onRemoved: (TileUrlProvider) -> Unit
    ) {
        for (layer in layers) {
            var shown: Set<TileUrlProvider> = emptySet()
            layer.tileProviders(context).observe(owner) { providers ->
                val now = providers ?: emptySet()
                for (gone in shown - now) onRemoved(gone)
                onAdded(now - shown)
                shown = now
            }
        }
    }
}
