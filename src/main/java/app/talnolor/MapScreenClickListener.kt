/*
 * On click, and only if enabled was true at construction, selects the favorite for the map's
 * config name and then fires the map event.
 */
package app.talnolor

import android.view.View
import de.talnolor.map.screen.MapScreen
import de.talnolor.utils.livedata.setEvent

class MapScreenClickListener(
    val mapScreen: MapScreen, val enabled: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (enabled) {
            MapScreenUtils.selectFavorite(mapScreen.mapViewModel.configName)
            mapScreen.mapViewModel.mapEvent.setEvent()
        }
    }

}
