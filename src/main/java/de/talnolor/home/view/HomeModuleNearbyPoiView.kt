/*
 * Shows points of interest near the device's position in a paged list and opens a tapped one in a
 * planner or map screen. The constructor sizes the result area from a measured sample row. Each
 * call to onPositionResult then decides whether to start a new LocationRequestTask, whose
 * PositionUpdateCallback receives the results. followPosition, switched by onEnabledChanged,
 * decides whether the adapter's origin and the loading spinner follow new positions, and
 * NearbyPoiClickListener handles taps on the rows.
 */
package de.talnolor.home.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import app.talnolor.AppMainConfig
import app.talnolor.LocationSearchParams
import app.talnolor.LocationHistoryItem
import app.talnolor.MapPlannerRequest
import app.talnolor.TripSearchScreen
import app.talnolor.CalendarDate
import app.talnolor.NearbyPoiAdapter
import app.talnolor.PositionUpdateCallback
import app.talnolor.LocationRequestTask
import app.talnolor.ViewNavigation

/**
 * View that shows nearby PoIs
 */
open class HomeModuleNearbyPoiView(activity: FragmentActivity) :
    HomeModulePagerView(activity, 0), PositionListener {
    var adapterModel = NearbyPoiAdapter()
    var screenNavigator: ViewNavigation? = null
    var currentPositioning: GeoPositioning? = null
    /**
     * Must be non-null, together with currentPositioning, before onEnabledChanged can push results
     * to the adapter.
     */
    var nearbyLocations: List<Location>? = null
    /**
     * False while the module is enabled, and then origin updates and the loading spinner are
     * skipped.
     */
    var followPosition = true
    var activity: FragmentActivity? = null
    /**
     * Handed to the adapter together with nearbyLocations in onEnabledChanged.
     */
    var clickListener: NearbyPoiClickListener? = null

    init {
        initPager(
            R.layout.haf_view_home_module_nearby_poi,
            de.talnolor.spf.R.id.home_module_nearbypoi_result_pager,
            de.talnolor.spf.R.id.home_module_nearbypoi_result_indicator
        )
        setPagerAdapter(adapterModel)
        setPagerVisible(true)
        val resultContent = findViewById<View>(de.talnolor.spf.R.id.home_module_takeme_result_content)
        val layoutParams = resultContent.layoutParams
        // A throwaway row with a long sample name and description is measured to learn the height
        // of one result row.
        val locationView = LocationView(context)
        locationView.viewModel = LocationHistoryItem(
            context,
            Location.Builder().apply {
                name = "a location with a very long name that doesn't fit in only a single line i hope"
                setCoordinates(50000000, 12000000)
                description = "a location with a very long name that doesn't fit in only a single line i hope"
            }.build()
        )
        locationView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Both specs are UNSPECIFIED, so the row reports its natural size without any parent
        // constraint.
        locationView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val locationViewHeight = locationView.measuredHeight
        val pageSize = AppMainConfig.instance.getInt(
            "HOME_MODULE_POIS_NEARBY_PAGE_SIZE",
            3
        )
        // The result area fits exactly pageSize rows: a measured row of 60 px and the default page
        // size of 3 give 180 px.
        layoutParams.height = pageSize * locationViewHeight
        resultContent.layoutParams = layoutParams
    }

    override fun onPositionResult(
        positioning: GeoPositioning?,
        result: PositionListener.PositionResult,
        isSuggestion: Boolean
    ) {
        if (result == PositionListener.PositionResult.FOUND) {
            if (followPosition) {
                adapterModel.origin = positioning!!.point
            }
            // True when there is no earlier position, otherwise only when the move reaches
            // locationRefreshDeviation. With the default of 100, a move of 40 keeps the old
            // results unless isSuggestion is set.
            val changedSignificantly = currentPositioning?.let {
                GeoUtils.distance(it.point, positioning!!.point) >= locationRefreshDeviation
            } ?: true
            // Stored before the request is built, because the request reads its coordinates from
            // currentPositioning.
            currentPositioning = positioning
            if (isSuggestion || changedSignificantly) {
                lastReloadTime = CalendarDate()
                val request = LocationSearchParams()
                currentPositioning?.let {
                    request.location = Location.Builder().apply {
                        name = "current"
                        type = 98
                        geoPoint = GeoPoint(
                            it.latitude,
                            it.longitude
                        )
                        automatic = true
                        accuracy = LocationUtils.getAccuracyInMeters(it)
                    }.build()
                    // A config value of -1, the default, leaves maxAmount (and below, maxDistance)
                    // at the request's own default.
                    val maxAmount = AppMainConfig.instance.getInt(
                        "HOME_MODULE_POIS_NEARBY_MAX_AMOUNT",
                        -1
                    )
                    if (maxAmount != -1) {
                        request.maxAmount = maxAmount
                    }
                    val maxDistance = AppMainConfig.instance.getInt(
                        "HOME_MODULE_POIS_NEARBY_MAX_DISTANCE",
                        -1
                    )
                    if (maxDistance != -1) {
                        request.maxDistance = maxDistance
                    }
                    request.type = 4
                }
                val loader = LocationRequestTask(
                    context, request
                )
                // Results come back through PositionUpdateCallback, which holds this view.
                loader.setCallback(PositionUpdateCallback(this))
                loader.start()
                // The spinner replaces the pager only while the position is followed.
                if (followPosition) {
                    setLoadingState(true, false)
                }
            }
        } else {
            // Clearing the position makes the next FOUND result count as a significant change, so
            // that result always reloads.
            currentPositioning = null
            setLoadingState(false, true)
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // onEnabledChanged(false) turns following back on and, once a position and results are
        // known, redraws the list and resets the pager.
        followPosition = !enabled

        // Only update data if we have all the relevant information already
        if (followPosition && currentPositioning != null && nearbyLocations != null) {
            // everything is set, update result now
            adapterModel.origin = currentPositioning!!.point
            adapterModel.setLocations(nearbyLocations, clickListener)
            resetPage(true)
        }
    }

    /**
     * Every flag combination shows exactly one view. Loading wins, so (true, false) and (true,
     * true) show the spinner, (false, true) shows the error text, and (false, false) shows the
     * pager.
     */
    fun setLoadingState(loading: Boolean, error: Boolean) {
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.home_module_progress), loading)
        ViewUtils.setVisible(
            findViewById(de.talnolor.spf.R.id.home_module_nearbypoi_result_pager),
            !loading && !error
        )
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.home_module_error_text), !loading && error)
    }

    inner class NearbyPoiClickListener : OnClickListener {
        override fun onClick(v: View) {
            if (v is LocationView) {
                // The tapped row's tag is read as the Location it shows, and it may be null.
                val location = v.tag as Location?
                trackPressed()
                // With MAP_PLANNER on, trip search opens even for a null location. The map path
                // needs a registered "mobilitymap" action and a non-null location; otherwise the
                // tap does nothing.
                if (AppMainConfig.instance.getBoolean("MAP_PLANNER", false)) {
                    val mapPlannerRequest = MapPlannerRequest()
                    mapPlannerRequest.location = location
                    TripSearchScreen.Builder(mapPlannerRequest).start(screenNavigator)
                } else {
                    val action = NavigationActionProvider.getAction("mobilitymap")
                    if (action != null) {
                        val mapScreen = MapScreen.newInstance("mobilitymap")
                        if (location != null) {
                            // screenNavigator and activity must be set before a tap gets here. The
                            // code navigates first, then fetches the view model for that map
                            // screen and selects the location in it.
                            screenNavigator!!.navigate(
                                mapScreen,
                                MobilityMap,
                                12
                            )
                            val viewModel = MapViewModel.forScreen(
                                activity!!, mapScreen
                            )
                            viewModel.select(location, true)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Read once, when the companion is first used, so later config changes are not seen. It is
         * compared with GeoUtils.distance in onPositionResult.
         */
        val locationRefreshDeviation = AppMainConfig.instance.getInt(
            "HOME_MODUL_POIS_NEARBY_LOCATION_REFRESH_DEVIATION",
            100
        )
    }
}
