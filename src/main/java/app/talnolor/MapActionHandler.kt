/*
 * Packs three unrelated callbacks into one function object, picked by kind. The target is cast to
 * the type that branch needs, so a mismatched target and kind fails with a ClassCastException.
 * Kind 0 sets a station table tab by name, kind 1 selects a map location or posts a message, and
 * any other kind forwards a filter tab name to a saved-connections fragment. The first branch
 * returns Unit, the second null, and the last returns whatever trackSelectedTab gives back.
 */
package app.talnolor

import de.talnolor.android.map.R
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.GeoUtils

class MapActionHandler(private val target: Any, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val viewModel = (target as StationTableFragment).viewModel
                val tabName = p0 as String
                // Unknown names are not ignored: the lookup miss throws with the offending name as
                // message.
                val selectedTab = StationTableTab.BY_NAME[tabName] ?: throw IllegalArgumentException(tabName)
                viewModel.typeState.value = selectedTab
                return Unit
            }
            1 -> {
                val viewModel = (target as MapViewModel)
                val locationData = p0 as Location?
                if (GeoUtils.isPointInRect(locationData?.geoPoint, viewModel.boundsLive.value)) {
                    viewModel.select(locationData, true)
                } else if (locationData?.geoPoint == null) {
                    viewModel.postMessage(R.string.haf_gps_not_found)
                } else {
                    viewModel.postMessage(R.string.haf_map_notification_position_outside)
                }
                return null
            }
            else -> {
                // Every kind other than 0 and 1 lands here, not only 2.
                val viewModel = (target as SavedConnectionsFragment)
                val savedConnectionFilterTab = p0 as String
                return viewModel.trackSelectedTab(savedConnectionFilterTab)
            }
        }
    }
}
