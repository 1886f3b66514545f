package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.LiveMapProduct

/**
 * The live map's layer of the map screen. Its trains are markers (drawn by [LiveMapController]);
 * this layer tells which of the live map's products are shown at the current zoom level (enabled,
 * and zoomed in to at least the product's minimum), and gives no tiles of its own.
 */
class LiveMapLayer(
    val configuration: MapConfiguration,
    zoomLevel: LiveData<Float>,
    products: LiveData<LiveMapState?>
) : MapLayerController.Layer {

    val visibleProducts: LiveData<List<LiveMapProduct>> = MediatorLiveData<List<LiveMapProduct>>().apply {
        val update = {
            val state = products.value
            val zoom = zoomLevel.value ?: Float.MAX_VALUE
            value = if (state == null || !state.liveMapEnabled) emptyList()
            else state.products.filter { it.enabled && it.minZoomlevel <= zoom }
        }
        addSource(zoomLevel) { update() }
        addSource(products) { update() }
    }

    override fun tileProviders(context: Context): LiveData<Set<TileUrlProvider>> =
        MediatorLiveData<Set<TileUrlProvider>>().apply { addSource(visibleProducts) { value = emptySet() } }
}
