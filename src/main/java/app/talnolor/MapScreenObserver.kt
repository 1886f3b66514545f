/*
 * Reacts to an observed change on the map screen by ignoring the value and running the action
 * fixed at construction: 0 opens the menu, 1 opens the mobility map settings, and any other value
 * expands the flyout.
 */
package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.flyout.Flyout
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.tracking.Webbug

class MapScreenObserver(private val screen: MapScreen, private val action: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (action) {
            0 -> screen.openMenu()
            1 -> {
                Webbug.trackEvent("mobilitymap-options-pressed")
                // The settings fragment gets the map's current zoom level, wrapped in
                // MapScreenParams, along with the view model and configuration.
                val zoomState = MapScreenParams(screen.mapComponent.zoomLevel)
                val settings = MobilityMapSettingsFragment(screen.mapViewModel, screen.configuration, zoomState)
                screen.provideTalnolorViewNavigation().navigate(settings, null, 7)
            }
            else -> {
                val fly = screen.flyout
                // Nothing happens when the screen has no flyout.
                if (fly != null) {
                    // Expand directly unless a state change is still pending
                    if (fly.pendingState == null) {
                        fly.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                    } else {
                        fly.pendingState = Flyout.FlyoutState.EXPANDED
                    }
                }
            }
        }
    }
}
