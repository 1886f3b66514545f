package app.talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel

/**
 * The area where a booking provider's vehicles may be left, drawn on a map (the booking map in its
 * finish-trip mode). The tree's booking backend names no such area, so the layer holds the places
 * given to it, shown as the map's locations.
 */
class ServiceAreaLayer(val context: Context, val mapConfiguration: String, val provider: String, val places: List<Location>?) {

    fun addTo(mapViewModel: MapViewModel) {
        places?.forEach { mapViewModel.showLocation(it, false) }
    }

    companion object {
        fun create(context: Context, mapConfiguration: String, provider: String, places: List<Location>?) =
            ServiceAreaLayer(context, mapConfiguration, provider, places)
    }
}
