/*
 * Decides what a map click does once the last known location is available. A click that lands
 * within touch slop plus the location marker's radius, measured in screen pixels, of that location
 * starts a background location lookup for it. Any other click goes to the owner's normal click
 * handling. Both points are projected through the component, and the check runs only while the
 * map's my-location layer is on.
 */
package de.talnolor.googlemap.component

import android.view.ViewConfiguration

import com.google.android.gms.maps.model.LatLng

import de.talnolor.data.GeoPoint
import de.talnolor.googlemap.R
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.LocationUtils

import app.talnolor.LocationLookupRunnable

import kotlin.math.abs
import kotlin.math.sqrt

class LastLocationHandler(
    private val owner: GoogleMapComponent.MapClickListener,
    private val target: LatLng?
) : LocationService.LastLocationCallback {

    override fun set(lastLocation: GeoPositioning?) {
        val map = owner.component.googleMap
        val overlay = owner.component.callback
        if (overlay != null && map != null) {
            // a click close to the own location marker is handled with the last known location
            var nearLocation = false
            if (target != null && lastLocation != null && map.isMyLocationEnabled) {
                val curPoint = lastLocation.point
                val tarPoint = GeoPoint(target.latitude, target.longitude)
                val curXY = owner.component.toPixels(curPoint, null)
                val tarXY = owner.component.toPixels(tarPoint, null)
                if (curXY != null && tarXY != null) {
                    val dx: Int = abs(curXY.x - tarXY.x)
                    val dy: Int = abs(curXY.y - tarXY.y)
                    // This is the Euclidean pixel distance; for example, dx 3 and dy 4 give 5,
                    // which counts as near with a slop of 8 and a marker radius of 12, since 5 ≤
                    // 20.
                    val d = sqrt((dx * dx + dy * dy).toDouble())
                    val touchSlop: Int =
                        ViewConfiguration.get(owner.component.requireContext())
                            .getScaledTouchSlop()
                    nearLocation = d <= touchSlop + owner.component.requireContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.haf_map_location_marker_radius)
                }
            }
            if (nearLocation) {
                val context = owner.component.context
                val accuracy = LocationUtils.getAccuracyInMeters(lastLocation)
                val strongRef = MapEventCallbackRef(overlay)
                if (context != null) {
                    ConcurrencyUtils.runOnBackgroundThread(
                        LocationLookupRunnable(
                            context,
                            lastLocation!!.point,
                            strongRef,
                            accuracy
                        )
                    )
                }
                // It returns even when the context is null, so a near click never reaches
                // handleMapClick.
                return
            }
        }
        // This is reached when the map or callback is missing, the target or last location is
        // null, the layer is off, projection fails or the click is too far away.
        owner.handleMapClick(target)
    }
}
