package de.talnolor.ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.talnolor.AppConfig
import app.talnolor.AppMainConfig
import app.talnolor.ConnectionHistoryListener
import app.talnolor.ConnectionListFragment
import app.talnolor.DetailsNavigator
import app.talnolor.HistoryAdapter
import app.talnolor.HistoryListViewModel
import app.talnolor.RequestLocationReceiver
import app.talnolor.StoredConnectionListener
import app.talnolor.TabItem
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.ui.takemethere.view.TakeMeThereView

/**
 * Tabs of history lists (locations, connection requests, stored connections) in a TabLayout over a
 * ViewPager2; subclasses (HistoryTabs, StationBoardTabs, SavedConnectionsFragment's tabs) pick which
 * tabs to add.
 */
open class HistoryTabHelper(fragment: Fragment) : TabbedViewPagerHelper(fragment, historyTabStyle()) {

    /** Owner the tabs' listeners are tied to; set before tabs are added. */
    lateinit var lifecycleOwner: LifecycleOwner

    /** Shows locations picked in the tabs on the map. */
    var mapScreenFactory: RequestLocationReceiver? = null

    /** Configuration name of the map shown in a map tab. */
    open fun getConfigurationKey(): String = "default"

    /** Buttons of the map tab's location flyout (a MapScreen button mask). */
    open fun getMapButtonsMask(): Int = MainConfig.instance.getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", 0)

    /** Sets up the map tab's view model: a location its flyout sets as start or target goes to [mapScreenFactory]. */
    open fun initMapViewModel(mapViewModel: MapViewModel) {
        mapViewModel.locationCallback = object : MapViewModel.StartDestinationCallback {
            override fun setStartLocation(location: Location) {
                mapScreenFactory?.onLocationSelected(location, 100)
            }

            override fun setDestLocation(location: Location) {
                mapScreenFactory?.onLocationSelected(location, 200)
            }
        }
    }

    /** Adds a map tab with the map configuration [getConfigurationKey] and the flyout buttons of [getMapButtonsMask]. */
    fun addMapTab(items: MutableList<TabItem>, activity: FragmentActivity) {
        val mapScreen = MapScreen()
        // The view model scope carries the class name, so each kind of tab host has its own map.
        mapScreen.arguments = MapScreen.createArguments(getMapButtonsMask(), getConfigurationKey(), "picker" + javaClass.simpleName)
        initMapViewModel(MapViewModel.forScreen(activity, mapScreen, activity))
        items.add(TabItem("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, mapScreen))
    }

    /** Adds the tab of past connection requests; a tap on one goes on through [navigationActions]. */
    fun addHistoryTabs(items: MutableList<TabItem>, navigationActions: DetailsNavigator, showSections: Boolean) {
        val builder = HistoryListViewModel.Builder(History.getConnectionRequestHistory())
        builder.emptyTextResId = R.string.haf_history_connections_hint
        builder.showSections = showSections
        val fragment = ConnectionListFragment.newInstance(HistoryListViewModel(builder))
        fragment.setItemListener(ConnectionHistoryListener(navigationActions))
        items.add(TabItem("connections", R.string.haf_history_title_connections,
                de.talnolor.android.R.drawable.haf_ic_connection, fragment))
    }

    /** Adds the tab of stored connections, if they are enabled. */
    fun addStoredConnections(items: MutableList<TabItem>, activity: FragmentActivity, navigationActions: DetailsNavigator) {
        if (!AppConfig.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) return
        val builder = HistoryListViewModel.Builder(History.getConnectionHistory())
        builder.emptyTextResId = R.string.haf_no_saved_trips
        val fragment = ConnectionListFragment.newInstance(HistoryListViewModel(builder))
        fragment.setItemListener(StoredConnectionListener(activity, navigationActions))
        items.add(TabItem("stored", R.string.haf_history_title_conndetails,
                de.talnolor.android.R.drawable.haf_ic_journey, fragment))
    }

    /** Adds the tab of used locations; [showTakeMeThere] adds the take-me-there bar above them. */
    fun addLocationHistory(items: MutableList<TabItem>, listener: HistoryAdapter.ItemClickListener<*>,
                           showTakeMeThere: Boolean,
                           takeMeThereListener: TakeMeThereView.ItemClickListener?): ConnectionListFragment {
        val builder = HistoryListViewModel.Builder(History.getLocationHistory())
        builder.emptyTextResId = R.string.haf_history_locations_hint
        builder.showTakeMeThere = showTakeMeThere
        val fragment = ConnectionListFragment.newInstance(HistoryListViewModel(builder))
        fragment.setItemListener(listener)
        fragment.takeMeThereListener = takeMeThereListener
        items.add(TabItem("loc", R.string.haf_history_title_locations,
                de.talnolor.android.R.drawable.haf_ic_location, fragment))
        return fragment
    }

    companion object {
        /** Adds the tab of past departure board requests; a tap on one goes to [listener] (StationBoardTabs). */
        @JvmStatic
        fun addStationTableTab(items: MutableList<TabItem>, listener: HistoryAdapter.ItemClickListener<*>): ConnectionListFragment {
            val builder = HistoryListViewModel.Builder(History.getStationTableRequestHistory())
            builder.emptyTextResId = R.string.haf_history_stations_hint
            val fragment = ConnectionListFragment.newInstance(HistoryListViewModel(builder))
            fragment.setItemListener(listener)
            items.add(TabItem("stationtable", R.string.haf_history_title_stationtables,
                    de.talnolor.android.R.drawable.haf_menu_timetable_inactive, fragment))
            return fragment
        }

        /** Adds the tab of used stations; a tap on one goes to [listener] (StationBoardTabs). */
        @JvmStatic
        fun addStationTab(items: MutableList<TabItem>, listener: HistoryAdapter.ItemClickListener<*>): ConnectionListFragment {
            val builder = HistoryListViewModel.Builder(History.getStationHistory())
            builder.emptyTextResId = R.string.haf_history_stations_hint
            val fragment = ConnectionListFragment.newInstance(HistoryListViewModel(builder))
            fragment.setItemListener(listener)
            items.add(TabItem("station", R.string.haf_history_title_stations,
                    de.talnolor.android.R.drawable.haf_ic_location, fragment))
            return fragment
        }

        /** Tab style from HISTORY_TAB_STYLE; unknown values and HOME_MODULE show text. */
        @JvmStatic
        fun historyTabStyle(): TabStyle = when (AppMainConfig.instance.getString("HISTORY_TAB_STYLE", "TEXT")) {
            "ICON" -> TabStyle.ICON
            "CUSTOM" -> TabStyle.CUSTOM
            else -> TabStyle.TEXT
        }
    }
}
