/*
 * Wraps a geo point entry as a location that is still being resolved. lookUp runs a reverse lookup
 * inside its own coroutine scope. The companion builds a stand-alone Location named after the
 * point's coordinates.
 */
package app.talnolor

import android.content.Context

import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import kotlinx.coroutines.coroutineScope

class LocatingLocation(
    type: Int,
    context: Context,
    point: GeoPoint,
    accuracy: Int?
) :
    GeoPointEntry(
        type,
        context,
        point,
        accuracy
    ) {

    /** Looks the point up at the journey-planning server: the nearest address or stop, else a placeholder named by the point. */
    suspend fun lookUp(): Location? = coroutineScope { reverseLookupCoroutine(this, this@LocatingLocation) }

    companion object LocationFactory {
        @JvmStatic
        fun createLocatingLocation(context: Context, geoPoint: GeoPoint, type: Int): Location {
            // The name is the latitude and longitude filled into a string resource.
            val name = context.getString(R.string.haf_locating_default, geoPoint.latitude, geoPoint.longitude)
            val result = Location.Builder().also {
                it.name = name
                it.type = 2
                it.geoPoint = geoPoint
                // Only type 98 marks the location as automatic; every other type gives false.
                it.automatic = type == 98
            }.build()
            return result
        }
    }
}
