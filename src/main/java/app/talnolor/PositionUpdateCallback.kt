package app.talnolor

import de.talnolor.data.Location
import de.talnolor.utils.AppUtils
import de.talnolor.home.view.HomeModuleNearbyPoiView

/**
 * Shows the points of interest found around the position in the nearby POI module: its pages while
 * it follows the position, else it keeps them for later; an error or no result shows the module's
 * error text.
 */
class PositionUpdateCallback(private val poiView: HomeModuleNearbyPoiView) : StationSearchListener {
    override fun onStationsFound(result: List<Location>) {
        AppUtils.runOnUiThread {
            poiView.nearbyLocations = result
            if (poiView.followPosition) {
                poiView.adapterModel.setLocations(result, poiView.clickListener)
                poiView.resetPage(true)
                poiView.setLoadingState(false, result.isEmpty())
            }
        }
    }

    override fun onError(error: LoadError) {
        AppUtils.runOnUiThread { poiView.setLoadingState(false, true) }
    }

    override fun onCancel() {
        AppUtils.runOnUiThread { poiView.setLoadingState(false, false) }
    }

    override fun onSearchFinished() {
    }
}
