/*
 * Takes a selected location and passes a result to onLocationFound on the main thread. Locations
 * of type 98 are replaced by a station looked up from the device's last known position. The
 * position callback launches lookUpStation in coroutineScope, which runs the lookup on the IO
 * dispatcher and then switches back to Main to deliver the result. Other locations are delivered
 * unchanged through runOnUiThread.
 */
package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.AppUtils
import de.talnolor.utils.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationSearchHandler(
    val context: Context,
    val coroutineScope: LifecycleCoroutineScope,
    val onLocationFound: (location: Location?) -> Unit
) : LocationSelectionListener {

    override fun onLocationSelected(location: Location?, requestCode: Int) {
        // Only request code 290882 with a non-null location is handled; any other selection
        // returns without calling onLocationFound.
        if (requestCode != 290882 || location == null) {
            return
        }

        if (location.type == 98) {
            LocationServiceFactory
                .getLocationService(context)
                .getLastLocation { position -> coroutineScope.launch { lookUpStation(position, location) } }
        } else {
            AppUtils.runOnUiThread { onLocationFound(location) }
        }
    }

    private suspend fun lookUpStation(position: GeoPositioning?, location: Location) {
        if (position == null) {
            // Without a last known position, the callback still runs, with null.
            withContext(Dispatchers.Main.immediate) { onLocationFound(null) }
        } else {
            val accuracy = LocationUtils.getAccuracyInMeters(position)
            val geoPoint = GeoPoint(position.latitude, position.longitude)

            val stationLocation: Location? =
                if (MainConfig.instance.getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
                    val locating = LocatingLocation(location.type, context, geoPoint, accuracy)
                    withContext(Dispatchers.IO) { locating.lookUp() }
                } else {
                    // lacks LegacyLocatingLocation (another version's, in no file)
                    // val locating = LegacyLocatingLocation(location.type, context, geoPoint, accuracy)
                    // withContext(Dispatchers.IO) { locating.lookUp() }
                    null
                }

            withContext(Dispatchers.Main.immediate) { onLocationFound(stationLocation) }
        }
    }
}
