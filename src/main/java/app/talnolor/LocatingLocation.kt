package app.talnolor

import android.content.Context

import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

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

    companion object LocationFactory {
        fun createLocatingLocation(context: Context, geoPoint: GeoPoint, type: Int): Location {
            // The default name is filled with the latitude and longitude, so two fixes at
            // different points get different names.
            val name = context.getString(R.string.haf_locating_default, geoPoint.latitude, geoPoint.longitude)
            val result = Location(
                name = name,
                type = 2,
                geoPoint = geoPoint,
                isCurrentPosition = type == 98,
                parent = null
            )
            return result
        }
    }
}
