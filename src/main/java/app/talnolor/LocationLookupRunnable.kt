/*
 * Resolves a geo point to a Location by blocking the current thread on resolveLocation. If the
 * thread is interrupted, it falls back to a locating placeholder at the same point. The result
 * goes to the UI thread only while the callback's reference still yields a fragment.
 */
package app.talnolor

import android.content.Context

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.googlemap.component.GoogleMapLocator
import de.talnolor.utils.AppUtils

import kotlinx.coroutines.runBlocking

class LocationLookupRunnable(val context: Context, val point: GeoPoint,
                             callback: GoogleMapLocator.SelectionHandler, val optionalZoom: Int?) : Runnable {

    val callback: LocationSelectionHandler = callback

    /**
     * Always 98; it is passed along with optionalZoom to the lookup.
     */
    val zoom = 100 - 2

    override fun run() {
        val location: Location
        location = try {
             runBlocking { resolveLocation(context, point, zoom, optionalZoom) }
        } catch (e: InterruptedException) {
            // Sets the interrupt flag again so that code further up can still see the
            // interruption.
            Thread.currentThread().interrupt()
            LocatingLocation.LocationFactory.createLocatingLocation(context, point, zoom)
        }
        val fragment = callback.reference.get()
        // If the fragment is gone, the resolved location is dropped.
        if (fragment != null) {
            AppUtils.runOnUiThread(SettingsRunnable(callback, fragment, location, 1))
        }
    }

}
