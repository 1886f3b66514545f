package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.map.viewmodel.MapViewModel

/**
 * A tap on the preview map of the location info screen opens the mobility map on the location,
 * when the app has that stack and map configuration.
 */
class MapEventObserver(private val fragment: LocationInfoFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        val location = fragment.location ?: return
        val entry = fragment.getNavigationAction("mobilitymap", "mobilitymap") ?: return
        val screen = entry.value
        MapViewModel.forScreen(fragment.requireActivity(), screen).pendingLocation.value = MapLocationRequest(location)
        FragmentUtils.getNavigator(fragment).navigate(screen, entry.key as MenuStack, 7)
    }
}
