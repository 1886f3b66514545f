/*
 * Keeps one map marker following the geographic point passed to updateMarker, and a null point
 * removes it. The marker and location fields are set and cleared together, because the marker can
 * only be removed through the Location it was added with.
 */
package app.talnolor

import android.content.Context
import de.talnolor.android.map.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.marker.MapMarker
import de.talnolor.utils.GraphicUtils

class FootwalkMarker(
    val context: Context,
    val mapComponent: MapComponent
) {

    val markerDiameter: Int = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter)

    var marker: MapMarker? = null
    var location: Location? = null

    fun updateMarker(geoPoint: GeoPoint?) {
        if (geoPoint != null) {
            // the marker is created on first use and only moved afterwards
            if (marker == null) {
                // The marker bitmap is scaled to the start-marker diameter dimension.
                val markerSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter)
                // A placeholder Location wraps the point so that mapComponent can place it and
                // later find it again.
                val markerLocation = Location("CURRENT_FOOTWALK_SECTION_DUMMY_LOCATION", 99, geoPoint)
                location = markerLocation
                val locationParams = LocationParams(
                    markerLocation,
                    0,
                    LocationParamsType.NORMAL,
                    GraphicUtils.getScaledBitmapOrNull(context, R.drawable.haf_prod_marker, markerSize)
                )

                marker = mapComponent.addMarker(locationParams)
            } else {
                marker?.setPosition(geoPoint)
            }
        } else {
            if (marker != null) {
                // Removal is keyed by the Location given to addMarker, so location must still be
                // set at this point.
                mapComponent.removeMarker(location!!)
                location = null
                marker = null
            }
        }
    }
}
