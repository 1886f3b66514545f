/*
 * A callback for a new MapConfiguration: it stores the configuration on the MapScreen first and
 * then calls onConfigurationReady, so the screen's field is already set when that hook runs.
 */
package app.talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration

class MapConfigurationListener(private val screen: MapScreen) : (MapConfiguration) -> Unit {
    override fun invoke(configuration: MapConfiguration) {
        screen.configuration = configuration
        screen.onConfigurationReady(configuration)
    }
}
