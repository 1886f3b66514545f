/*
 * Hosts a MapScreen fragment as a map preview on the home screen. Position results are kept in
 * lastPoint and, once the map view model exists, zoom the map to that point. attach creates the
 * screen and view model once, applies any point that arrived earlier and commits the fragment into
 * the module's container. Taps on the preview arrive as backgroundLive events and go to openMap,
 * which needs viewNavigation to be set from outside.
 */
package de.talnolor.home.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import de.talnolor.android.R
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.GeoPoint
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.livedata.observeEvent

import app.talnolor.AppConfig
import app.talnolor.AppConstants
import app.talnolor.TripSearchScreen
import app.talnolor.FragmentAttacher
import app.talnolor.ViewNavigation

/**
 * A view that shows a map on the home screen.
 * Make sure to attach the [MapScreen] with [attach]
 */
open class HomeModuleMapView @JvmOverloads constructor(activity: FragmentActivity) : HomeModuleView(activity, null, 0), FragmentAttacher, PositionListener {
    var mapScreen: MapScreen? = null
    /**
     * Read once per instance from the app configuration, and false when the key is missing; it
     * decides both whether taps are observed and where openMap leads.
     */
    val mapPlannerEnabled: Boolean = AppConfig.instance.getBoolean("MAP_PLANNER", false)
    var mapViewModel: MapViewModel? = null
    var viewNavigation: ViewNavigation? = null
    /**
     * Holds the last found position so that attach can zoom a map created after that position
     * arrived.
     */
    var lastPoint: GeoPoint? = null
    var activity: ComponentActivity? = activity

    override fun onPositionResult(positioning: GeoPositioning?, result: PositionListener.PositionResult, isSearch: Boolean) {
        if (result == PositionListener.PositionResult.FOUND && positioning != null) {
            // Zooms only when the view model exists and the layout has a content view; lastPoint
            // is stored either way, so attach can catch up later.
            mapViewModel?.let {
                if (contentView != null) {
                    it.applyZoomBuilder(createZoomPosition(positioning.point))
                }
            }
            lastPoint = GeoPoint(positioning.latitude, positioning.longitude)
        }
    }

    override fun attach(manager: FragmentManager, owner: LifecycleOwner) {
        // The screen and view model are built only on the first call; later calls reuse them and
        // only repeat the fragment commit.
        if (mapScreen == null) {
            mapScreen = MapScreen.newInstance("homescreen")
            mapViewModel = MapViewModel.forScreen(activity!!, mapScreen!!)
            AppConstants.setLiveDataValue(mapViewModel!!.expandingState, true)
            AppConstants.setLiveDataValue(
                mapViewModel!!.previewMapContentDescription,
                context.getString(de.talnolor.spf.R.string.haf_descr_home_module_map)
            )
            lastPoint?.let {
                mapViewModel!!.applyZoomBuilder(createZoomPosition(it))
            }
        }
        val fragment = mapScreen!!
        // Returns after the setup but before the commit when the fragment manager is destroyed or
        // there is no content view to hold the map.
        if (manager.isDestroyed || contentView == null) {
            return
        }
        // Taps are observed only when some target exists: a livemap or mobilitymap menu action, or
        // the map planner.
        if (NavigationActionProvider.getAction("livemap") != null || NavigationActionProvider.getAction("mobilitymap") != null || mapPlannerEnabled) {
            mapViewModel!!.backgroundLive.observeEvent(fragment) { openMap() }
        }
        manager.beginTransaction().disallowAddToBackStack().replace(de.talnolor.spf.R.id.home_module_map_fragment, fragment).commitAllowingStateLoss()
        // Executing the pending transactions at once puts the fragment in place before onShown
        // runs.
        manager.executePendingTransactions()
        onShown()
    }

    /**
     * A tap on the preview map opens the full map: the map planner where it is on, else the live
     * map's or the mobility map's menu action.
     */
    fun openMap() {
        trackPressed()
        if (mapPlannerEnabled) {
            TripSearchScreen.Builder().start(viewNavigation)
        } else {
            val action = NavigationActionProvider.getAction("livemap") ?: NavigationActionProvider.getAction("mobilitymap")
            val navigation = viewNavigation
            val host = activity
            // If the action, the navigation or the host activity is missing, the tap does nothing.
            if (action != null && navigation != null && host != null) {
                action.execute(host, navigation)
            }
        }
    }

    companion object {
        const val PLACEHOLDER_VALUE = 0

        @JvmStatic
        fun createZoomPosition(point: GeoPoint): ZoomPositionBuilder {
            // Centres on the single point at zoom level 15.
            return ZoomPositionBuilder().setBoundsValue(point).setZoomValue(15f)
        }
    }

    /**
     * Runs after the property initializers above, so mapPlannerEnabled has already been read when
     * the layout is inflated.
     */
    init {
        inflateLayout(R.layout.haf_view_home_module_map)
    }
}
