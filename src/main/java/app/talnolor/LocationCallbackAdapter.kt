package app.talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.ui.history.view.LocationHistoryItemView

import kotlin.jvm.internal.Ref

class LocationCallbackAdapter(
    private val kind: Int,
    private val target: Any,
    private val holder: Any
) : LocationService.LastLocationCallback {
    override fun set(location: GeoPositioning?) {
        when (kind) {
            0 -> {
                // lacks CurrentLocationRequest, LastLocationTask, AppScope (another version's, in no file)
                // val b = target as CurrentLocationRequest
                // val c = holder as Ref.BooleanRef
                // val cache: GeoPositioning? = location
                // // A missing cached fix or a cancelled request falls back to a fresh location
                // // request.
                // if (cache == null || b.cancelled) {
                //     // Cancellation is checked again under the lock so a request is never started
                //     // after cancel.
                //     synchronized(b) {
                //         if (!b.cancelled) {
                //             b.locationService.requestLocation(b.request)
                //         }
                //     }
                // } else {
                //     b.job = AppScope.launch(block = CurrentLocationRequest.LastLocationTask(b, cache, c, null))
                // }
            }
            else -> {
                val b = target as LocationHistoryItemView
                val c = holder as LocationHistoryItem
                // A null location clears the stored point so the distance is not shown from a
                // stale position.
                c.geoPoint = location?.getPoint()
                b.locationView?.updateFavoriteDistance()
            }
        }
    }
}
