/*
 * Builds the history tabs of the station board picker from a list of type strings and keeps the
 * tabs and fragments it creates for other code to reach. setupTabs must run after the view is
 * created, and it sets lifecycleOwner before the nearby tab registers its result listener with it.
 * onViewCreated sets up the optional product filter bar, which writes the selected products into
 * the station table request held by DataProvider.STATION_TABLE.
 */
package app.talnolor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.ui.view.HistoryTabHelper
import de.talnolor.utils.TalnolorProductsUtils
import de.talnolor.utils.putLocation

class StationBoardTabs constructor(fragment: Fragment) : HistoryTabHelper(fragment) {

    /**
     * These stay null until setupTabs or initMapViewModel sets them, and they also stay null when
     * the matching type is not in the list.
     */
    var nearbyFragment: NearbyLocationsFragment? = null
    var stationTab: ConnectionListFragment? = null
    var locationTab: ConnectionListFragment? = null
    var stationProxy: StationTablePresenter? = null
    var mapViewModel: MapViewModel? = null

    override fun getConfigurationKey(): String {
        return "picker_station_board"
    }

    override fun getMapButtonsMask(): Int {
        // Defaults to 0 when the key is not configured.
        return MainConfig.instance.getInt("MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK", 0)
    }

    override fun initMapViewModel(mapViewModel: MapViewModel) {
        this.mapViewModel = mapViewModel
    }

    override fun onViewCreated(view: View) {
        // find the product bar view and set listener if it exists
        val filterBar: ProductFilterBar? = view.findViewById(R.id.check_products_filter)
        // Layouts without the filter bar skip all of this.
        if (filterBar != null) {
            filterBar.setShowText(
                MainConfig.instance.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT", false)
            )
            // The filter is off by default, so the bar is hidden unless the config enables it.
            if (!MainConfig.instance.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false)) {
                filterBar.visibility = View.GONE
            } else {
                filterBar.setStretchItems(true)
                filterBar.setAvailableProducts(
                    -1,
                    ProductFilterRepository.Source.STB_OPTIONS
                )
                // the products selected are those of the board's request
                filterBar.setSelectionChangedListener { mask ->
                    DataProvider.STATION_TABLE.modify { it.productsField = TalnolorProductsUtils.getProductSetAsString(mask) }
                }
                // (ProductFilterBar has no item click listener: ProductFilterClickListener() is of another version)
            }
        }
    }

    /**
     * Tabs appear in the order of types, and unknown strings are skipped. A repeated type adds
     * another tab and replaces the stored reference; for NEARBY it also registers the listener
     * again.
     */
    fun setupTabs(
        lifecycleOwner: LifecycleOwner, parent: ViewGroup,
        activity: FragmentActivity, viewNavigation: ViewNavigation, stationProxy: StationTablePresenter?,
        types: Array<String>
    ) {
        this.stationProxy = stationProxy
        this.lifecycleOwner = lifecycleOwner

        val list = ArrayList<TabItem>()
        for (type in types) {
            when (type) {
                "STATIONTABLE" -> HistoryTabHelper.addStationTableTab(list, StationTableHistoryListener(activity, viewNavigation))
                "NEARBY" -> {
                    // Read after the assignment above, so the listener is tied to the lifecycle
                    // owner just passed in.
                    val owner = this.lifecycleOwner
                    val builder = Location.Builder()
                    // The nearby list starts from a bare location of type 98, the type used for
                    // the current position.
                    builder.type = 98
                    val location = builder.build()
                    val bundle = Bundle()
                    putLocation(bundle, "ARG_LOCATION_KEY", location)
                    bundle.putString("ARG_REQUEST_KEY", "STATION_REQUEST_KEY")
                    val fragment = NearbyLocationsFragment()
                    fragment.arguments = bundle
                    nearbyFragment = fragment
                    // Results the nearby fragment sends under STATION_REQUEST_KEY reach this
                    // helper through ForwardingCallback.
                    FragmentResultManager.registerListener("STATION_REQUEST_KEY", owner, ForwardingCallback(this, 2))
                    list.add(
                        TabItem(
                            "nearby", R.string.haf_history_title_nearby,
                            R.drawable.haf_ic_nearby, fragment
                        )
                    )
                }
                "LOCATION" -> locationTab = addLocationHistory(
                    list, HistoryLocationClickListener(StationProxyHolder(stationProxy)), false, null
                )
                "STATION" -> stationTab = HistoryTabHelper.addStationTab(
                    list, HistoryLocationClickListener(StationProxyHolder(stationProxy))
                )
                "MAP" -> {
                    // By default the base class's map tab is added; with the expanding map
                    // enabled, the tab holds a TouchPassthroughFragment instead.
                    if (!MainConfig.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)) {
                        super.addMapTab(list, activity)
                    } else {
                        list.add(
                            TabItem(
                                "map", R.string.haf_title_stationlist_map,
                                de.talnolor.android.R.drawable.haf_ic_map,
                                TouchPassthroughFragment()
                            )
                        )
                    }
                }
            }
        }
        // Called once, after every requested tab is in the list.
        setup(list, parent, R.id.tabhost_history)
    }
}
