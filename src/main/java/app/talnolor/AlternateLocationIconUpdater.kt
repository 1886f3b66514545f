/*
 * Passes an event's icon to the map's alternate my-location icon, using 0 for a missing icon and
 * for a missing or zero color.
 */
package app.talnolor

import de.talnolor.map.screen.MapScreen

class AlternateLocationIconUpdater(private val mapScreen: MapScreen) : Function1<AlternateLocationIcon?, Unit> {
    override fun invoke(event: AlternateLocationIcon?) {
        mapScreen.mapComponent.setAlternateMyLocationIcon(event?.iconRes ?: 0,
           event?.colorRes?.takeIf { it != 0 }?.let { mapScreen.requireContext().getColor(it)} ?:0 )
    }
}
