package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.maps.TileUrlProvider
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration

/**
 * The map planner's layer of the map screen: the stops of the network around the area shown
 * ([markerSource], filled by [NetworkMarkerLoader]), which the planner offers as start or
 * destination.
 */
class PlannerLayer(val viewModel: MapViewModel, val configuration: MapConfiguration) : MapLayerController.Layer {
    val markerSource: MutableLiveData<List<Location>> = MutableLiveData(emptyList())

    /** The planner's stops are markers, not tiles. */
    override fun tileProviders(context: Context): LiveData<Set<TileUrlProvider>> = MutableLiveData(emptySet())
}
