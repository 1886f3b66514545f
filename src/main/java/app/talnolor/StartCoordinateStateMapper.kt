package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.LocationUtils
import java.util.Locale

/**
 * Turns a found position into the location state of [EmergencyLocationViewModel]: a location at
 * the position's coordinates, named by them (latitude, longitude in degrees), with status 2.
 * @param context context of the caller
 */
class StartCoordinateStateMapper(val context: Context) {

    fun apply(positioning: GeoPositioning): LiveData<EmergencyLocationState?> {
        val latitude = positioning.latitudeDouble
        val longitude = positioning.longitudeDouble
        val name = String.format(Locale.US, "%.5f, %.5f", latitude, longitude)
        val location = Location(name, LocationUtils.TYPE_CURRENT_POSITION, GeoPoint(latitude, longitude))
        return MutableLiveData<EmergencyLocationState?>().apply { postValue(EmergencyLocationState(location, 2)) }
    }
}
