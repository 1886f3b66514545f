/*
 * Keeps the location shown in a map flyout and redraws it through the subclass's updateView on
 * each assignment. A location that is not up to date is also refreshed through
 * updateWithLocDetails while flyoutView is shown.
 */
package app.talnolor

import android.view.View
import androidx.fragment.app.FragmentActivity
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.flyout.FlyoutProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class LocationFlyout(
    context: FragmentActivity,
    location: Location,
    val mapViewModel: MapViewModel
) : FlyoutProvider(context) {

    var location: Location = location
        set(value) {
            field = value
            updateView()
            if (value.isUpToDate) return

            MainScope().launch {
                flyoutView?.visibility = View.VISIBLE
                // Started before the lookup so the view stays visible for at least 250 ms, even
                // when details arrive sooner.
                val minAnimationDelay = async { delay(250) }

                val zoomLevel = mapViewModel.zoomLevelEvents.value?.toInt()
                val newLocation = updateWithLocDetails(context, value, zoomLevel, true)
                minAnimationDelay.await()
                newLocation.onSuccess {
                    // Drops the result if another location was assigned while this lookup ran.
                    if (field === value) {
                        field = it
                        updateView()
                    }
                }

                flyoutView?.visibility = View.GONE
            }
        }

    var flyoutView: View? = null

    protected abstract fun updateView()

    /** Shows the location anew. */
    fun refreshView() {
        updateView()
    }

}
