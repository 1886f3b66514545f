package app.talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.maps.LocationParams
import de.talnolor.maps.component.MapComponent

/**
 * The map screen's marker of a point it shows as a location of its own (the position found for a
 * selection): [setPoint] moves it, null takes it off the map. The map screen ignores clicks on it.
 */
class MapPointMarker(private val context: Context, private val mapComponent: MapComponent) {

    var location: Location? = null
        private set

    fun setPoint(point: GeoPoint?) {
        location?.let { mapComponent.removeMarker(it) }
        location = point?.let { Location(context.getString(R.string.haf_current_position), 4, it) }
        location?.let { mapComponent.addMarker(LocationParams(it)) }
    }
}
