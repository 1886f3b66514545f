package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.LocationResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Puts the stops of the network around the area shown on the map: after each camera move it asks
 * the server for the stops within the visible area (LocGeoPos around its centre), keeps them in
 * [markers] and shows them as markers, taking off those no longer found.
 */
class NetworkMarkerLoader(
    private val context: Context,
    private val viewModel: MapViewModel,
    private val markers: MutableLiveData<List<Location>>,
    private val mapComponent: MapComponent,
    owner: LifecycleOwner
) {
    private var shown: List<Location> = emptyList()
    private var job: Job? = null

    init {
        viewModel.cameraLive.observe(owner) { event ->
            val camera = event?.peek() ?: return@observe
            val center = camera.center ?: return@observe
            val radius = camera.bounds?.firstOrNull()?.let { GeoUtils.distance(center, it) } ?: 1000
            job?.cancel()
            job = owner.lifecycleScope.launch {
                val request = LocationSearchParams()
                request.point = center
                request.type = 2
                request.maxDistance = radius
                val found = try {
                    withContext(Dispatchers.IO) { LocationRequestTask(context, request).search() }
                } catch (e: Exception) {
                    return@launch
                }
                markers.value = found
            }
        }
        markers.observe(owner) { locations -> show(locations ?: emptyList()) }
    }

    private fun show(locations: List<Location>) {
        for (gone in shown - locations.toSet()) mapComponent.removeMarker(gone)
        for (added in locations - shown.toSet()) mapComponent.addMarker(LocationParams(added, bitmap = LocationResourceProvider(context, added).getMapBitmap()))
        shown = locations
    }
}
