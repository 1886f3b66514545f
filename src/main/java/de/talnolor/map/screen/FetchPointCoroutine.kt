/*
 * Resolves a map point to a location off the main thread, then passes the result to the map
 * screen. run picks one of two lookup requests by a config flag and runs the lookup on the IO
 * dispatcher. It stops if the scope was cancelled in the meantime. Otherwise it switches to Main
 * and either shows a target-picker flyout or selects the location in the view model.
 */
package de.talnolor.map.screen

import android.content.Context
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import app.talnolor.FlyoutMode
import app.talnolor.GeoLocationRequest
import app.talnolor.LocatingLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class FetchPointCoroutine(
    private val screen: MapScreen,
    private val point: GeoPoint,
    private val showTargetPicker: Boolean
) {

    suspend fun run(scope: CoroutineScope) {
        var location: Location
        val context: Context = screen.requireContext()

        // The flag defaults to true, so without a config entry the LocatingLocation request is
        // used.
        if (MainConfig.instance.getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
            val request = LocatingLocation(4, context, point, null)
            location = withContext(Dispatchers.IO) {
                request.lookup()
            }
        } else {
            val request = GeoLocationRequest(4, context, point, null)
            location = withContext(Dispatchers.IO) {
                request.lookup()
            }
        }

        // This check comes after the lookup, so a scope cancelled during the lookup never applies
        // its result to the screen.
        if (!scope.isActive) return

        withContext(Dispatchers.Main) {
            if (showTargetPicker) {
                // When the screen is no longer added or the loading flag is not true, the
                // looked-up location is dropped.
                if (screen.isAdded && screen.mapViewModel.loadingFlagAlias.value == true) {
                    // the icon name is the drawable's entry name without its "haf_" prefix
                    location = location.copy(
                        type = 2,
                        iconName = screen.resources.getResourceEntryName(R.drawable.haf_ic_target_picker_normal).substring(4)
                    )
                    screen.showLocationFlyout(
                        location,
                        null as GeoPoint?,
                        false,
                        FlyoutMode.TARGET_PICKER
                    )
                }
            } else {
                // In the plain long-click path, the long-click point is cleared and the location
                // is selected without a flyout. Resetting longClickPending then lets a new long
                // click begin.
                screen.mapEventController.setLongClickPoint(null as GeoPoint?)
                screen.mapViewModel.select(
                    location,
                    true,
                    showFlyout = false
                )
                screen.longClickPending = false
            }
            Unit
        }
    }

}
