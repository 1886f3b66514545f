package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider
import kotlinx.coroutines.launch

/**
 * Keeps the map's tile layers in step with the view model's layers of the server (haitiLayersState,
 * built from the quick selection): a [HaitiTileProvider] for each layer, added when the layer comes,
 * updated with the layer's active categories, removed when it goes.
 */
class HaitiLayerController(
    private val context: Context,
    private val viewModel: MapViewModel,
    private val onAdded: (TileUrlProvider) -> Unit,
    private val onUpdated: (TileUrlProvider) -> Unit,
    private val onRemoved: (TileUrlProvider) -> Unit
) {
    private val providers = HashMap<String, HaitiTileProvider>()

    fun attach(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            viewModel.haitiLayersState.collect { layers ->
                for (id in providers.keys - layers.keys) {
                    providers.remove(id)?.let(onRemoved)
                }
                for ((id, entry) in layers) {
                    // The provider reports an empty category set as gone, a changed one as updated.
                    val provider = providers.getOrPut(id) {
                        HaitiTileProvider(context, entry.second, { onRemoved(it) }, { onUpdated(it) }).also(onAdded)
                    }
                    provider.setActiveLayers(entry.first)
                }
            }
        }
    }
}
