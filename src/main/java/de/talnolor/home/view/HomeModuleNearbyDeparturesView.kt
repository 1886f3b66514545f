/*
 * Runs the home-screen pager of departures at stations near the current position. init fixes the
 * pager's height by measuring a sample departures page, so the height does not depend on the data
 * that arrives later. A found position starts a NearbyLocationsTask, but only when the search is
 * forced or the position has moved at least the configured deviation. updateLocations puts results
 * into the shared FavoriteStationsList, which is locked while its locations change. attach must
 * run first, because it creates that model and the position, focus and refresh paths dereference
 * it. A product filter bar can change the model's mask, where -1 means favorites only and 0 means
 * all products.
 */
package de.talnolor.home.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.positioning.GeoPositioning
import de.talnolor.tracking.data.TrackingParam
import de.talnolor.ui.view.LocationView
import de.talnolor.ui.view.ProductAndFavoriteFilterBar
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.LocationUtils

import app.talnolor.AppConfig
import app.talnolor.AppConstants
import app.talnolor.CalendarDate
import app.talnolor.DepartureSamples
import app.talnolor.FavoriteStationsList
import app.talnolor.HomeScreen
import app.talnolor.FragmentAttacher
import app.talnolor.IntValueListener
import app.talnolor.LocationDeparturesPageFragment
import app.talnolor.LocationDeparturesAdapter
import app.talnolor.LocationSearchParams
import app.talnolor.LocationViewModel
import app.talnolor.ConfigurableRefresh
import app.talnolor.NearbyDeparturesCallback
import app.talnolor.NearbyDeparturesUpdater
import app.talnolor.NearbyLocationsTask
import app.talnolor.ProductFilterRepository

import java.util.ArrayList
import java.util.Vector

/**
 * A view to display the nearby departures on the home screen.
 */
open class HomeModuleNearbyDeparturesView(activity: FragmentActivity) : HomeModulePagerView(activity, 0), PositionListener, ConfigurableRefresh,
    FragmentAttacher {

    //Content
    var geoPositioning: GeoPositioning? = null
    /**
     * At most one task runs: before a new one starts, and in onShown, the old task loses its
     * listener and is cancelled.
     */
    var refreshTask: NearbyLocationsTask? = null

    /**
     * Volatile makes writes visible across threads; when it is true, regaining activity refreshes
     * the model instead of reapplying the stored locations.
     */
    @Volatile
    @JvmField var pendingRefresh = true
    /**
     * Stays empty until the first found position sets the no-match-for-filter text;
     * updateErrorText shows it when the mask is not negative and nothing matches.
     */
    @JvmField var noResultsMessage: CharSequence = ""
    /**
     * Cleared after a found position and set to a GPS hint after any other result; it takes
     * priority over every other text while the mask is not negative.
     */
    var errorMessage: String = ""
    var departuresListener: NearbyDeparturesCallback? = null
    /**
     * Created in attach; each method that uses it with !! requires attach to have run.
     */
    @JvmField var departuresModel: FavoriteStationsList? = null
    /**
     * Kept for onEnabledChanged, which reapplies these locations through updateLocations.
     */
    @JvmField var locations: List<Location>? = null
    var departuresSource: HomeScreen? = null
    @JvmField var errorText: TextView? = null

    /**
     * While false, position results still start requests but skip the UI updates and the error
     * text.
     */
    @Volatile
    @JvmField var active = true
    @JvmField var filterBar: ProductAndFavoriteFilterBar? = null


    init {
        initPager(R.layout.haf_view_home_module_nearby_departures, de.talnolor.spf.R.id.home_module_nearby_departures_pager, de.talnolor.spf.R.id.home_module_nearby_departures_page_indicator)
        val contentContainer: FrameLayout? = findViewById(de.talnolor.spf.R.id.home_module_nearby_departures_content)
        errorText = findViewById(de.talnolor.spf.R.id.home_module_error_text)

        filterBar = findViewById(de.talnolor.spf.R.id.home_module_nearby_departures_filter)
        if (filterBar != null) {
            if (showFilter) {
                // Int.MAX_VALUE offers every product bit as available for this filter source.
                filterBar!!.setAvailableProducts(Int.MAX_VALUE, ProductFilterRepository.Source.STB_NEARBY_HOME)
                filterBar!!.setSelectionChangedListener(ProductFilterListener())
            } else {
                filterBar!!.visibility = GONE
            }
        }

        // The container height is the sum of the divider, the location head, listCount product
        // rows, listCount−1 list dividers and the filter bar; for example, a head of 60, a divider
        // of 1, rows of 48, listCount 3, a list divider of 1 and no filter give 61 + 144 + 2 = 207
        // px.
        if (contentContainer != null) {
            // determine the height of the container manually
            val layoutParams = contentContainer.layoutParams

            // determine filter height, if it's going to be shown
            val filterHeight = if (filterBar != null && showFilter) filterBar!!.height else 0

            // based on the layout of LocationDeparturesPageFragment to determine the dimensions of a
            // good container size block
            val context = activity
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent only for measuring; it is never shown.
            val departuresPageLayout = inflater.inflate(R.layout.haf_fragment_location_departures_page, null) as LinearLayout

            // determine the height of the location head
            val locationHead = departuresPageLayout.findViewById<LocationView>(de.talnolor.spf.R.id.location_head)
            var locationHeadHeight = 0
            if (locationHead != null) {
                // An UNSPECIFIED spec lets the head report its natural height with no width or
                // height limit.
                val locationHeadMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                locationHead.measure(locationHeadMeasureSpec, locationHeadMeasureSpec)
                locationHeadHeight = locationHead.measuredHeight
            }

            // determine the height of the divider below the location head
            val occurrenceHeight = context.resources.getDimension(de.talnolor.spf.R.dimen.haf_divider_height_normal).toInt()

            // The space above the list is the divider dimension plus the measured location head.
            val verticalSpace = occurrenceHeight + locationHeadHeight

            // determine height of a product entry and the height of a corresponding divider
            var productsEntryHeight = 0
            var productsDividerHeight = 0
            val productGrid = departuresPageLayout.findViewById<ListView>(de.talnolor.spf.R.id.list_location_products)
            if (productGrid != null) {
                productGrid.visibility = View.VISIBLE
                val adapter = LocationDeparturesAdapter(LocationDeparturesPageFragment.showCountdown)
                // Filled with DepartureSamples.preview so that the measured row has typical
                // content.
                adapter.update(DepartureSamples.preview, context)
                productGrid.adapter = adapter

                // the first product entry is taken as the height of all entries
                if (adapter.count > 0) {
                    // Only the first row is measured and then multiplied by listCount; when there
                    // are no sample rows, both list heights stay 0.
                    val productView = adapter.getView(0, null, productGrid)
                    val productMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    productView.measure(productMeasureSpec, productMeasureSpec)
                    productsEntryHeight = productView.measuredHeight * LocationDeparturesPageFragment.listCount
                    // Counts one divider between each pair of the listCount rows.
                    productsDividerHeight = (LocationDeparturesPageFragment.listCount - 1) * productGrid.dividerHeight
                }
            }

            // build the sum of all these determined specific height
            layoutParams.height = verticalSpace + productsEntryHeight + productsDividerHeight + filterHeight

            // save value to layout params
            contentContainer.layoutParams = layoutParams
        }
    }

    /**
     * Refreshes the module with the newly retrieved location.
     *
     * @param positioning The gps position.
     * @param result whether the position was found.
     */
    override fun onPositionResult(positioning: GeoPositioning?, result: PositionListener.PositionResult, isSearch: Boolean) {
        if (result == PositionListener.PositionResult.FOUND) {
            errorMessage = ""

            // determine whether the old position is within a certain deviation to the new position
            var onLocationDeviation = false
            val oldGeoPositioning = geoPositioning
            if (oldGeoPositioning != null) {
                // The distance to the previous fix is compared with locationRefreshDeviation; with
                // a setting of 500, a move of 200 counts as the same place and skips the reload
                // unless isSearch forces it.
                val deviation = GeoUtils.distance(oldGeoPositioning.point, positioning!!.point)
                if (deviation < locationRefreshDeviation) {
                    onLocationDeviation = true
                }
            }
            // The new fix is stored even when no reload follows, so the next comparison measures
            // from it.
            geoPositioning = positioning
            val aboveTimeRefreshPeriod = isSearch || !onLocationDeviation

            // only reload location data if forced or the position has changed enough
            if (aboveTimeRefreshPeriod) {
                // Recorded before the request so that refreshIfStale measures its delay from this
                // reload.
                this.lastReloadTime = CalendarDate()
                if (active) {
                    AppUtils.runOnUiThread(NearbyDeparturesUpdater(this, true, false, false, ""))
                }

                // reset the shown departures
                noResultsMessage = context.resources.getString(de.talnolor.spf.R.string.haf_home_module_nearby_departures_no_result_matching_filter)
                // Requires attach; the old locations are cleared under the model lock, which
                // updateLocations and both refresh paths also take.
                val model = departuresModel!!
                synchronized(model) {
                    model.locations = Vector()
                }

                // create request
                val locationRequest = LocationSearchParams()
                locationRequest.requestMode = 2
                locationRequest.resultMode = 2
                if (geoPositioning != null) {
                    val lat = geoPositioning!!.latitude
                    val lon = geoPositioning!!.longitude
                    val location = Location("current", 98)
                    // Copies a placeholder location named "current", replacing its point with the
                    // fix, setting one flag to true and adding the fix accuracy in meters; the
                    // last argument is null.
                    locationRequest.location = Location(
                        location.name, location.type, GeoPoint(lat, lon), location.altitude,
                        location.stationNumber, location.provider, location.distance, location.remoteId,
                        location.isToRefine, location.icon, location.iconResource, location.productMask,
                        true, LocationUtils.getAccuracyInMeters(geoPositioning), location.infotexts,
                        location.interAppUrl, location.websiteURL, location.dataGrids, location.extraData,
                        location.mainMast, location.isMapSelectable, location.tariff, location.extCont,
                        location.description, location.contentStyle, location.mapDisplayMode,
                        location.mapMarkerContentStyleTemplateId, location.isFavorable, location.isUpToDate,
                        location.products, location.childLocations, location.floorInfo, null
                    )
                }

                // abort running requests
                if (refreshTask != null) {
                    // The old task's listener is detached before the task is cancelled, and then
                    // both references are dropped.
                    refreshTask!!.removeListener(departuresListener)
                    refreshTask!!.cancel()
                }
                refreshTask = null
                departuresListener = null

                refreshTask = NearbyLocationsTask(context, locationRequest)
                // Each request gets a fresh NearbyDeparturesCallback bound to this view.
                departuresListener = NearbyDeparturesCallback(this)
                refreshTask!!.addListener(departuresListener)
                refreshTask!!.start()
            }
        } else {
            // Without a fix the old position is dropped, so the next found position always counts
            // as moved and triggers a reload.
            geoPositioning = null
            // A result with ordinal 1 selects the GPS-off hint; every other result that is not
            // FOUND gives the not-found text.
            errorMessage = context.getString(if (result.ordinal != 1) de.talnolor.spf.R.string.haf_gps_not_found else de.talnolor.spf.R.string.haf_gps_off_hint)
            if (active) {
                updateErrorText()
            }
        }
    }

    override fun attach(manager: FragmentManager, owner: LifecycleOwner) {
        // Sets the model's mask: 0 without a filter bar, -1 in favorites-only mode, and otherwise
        // the products chosen in the bar.
        val filterProducts = if (filterBar == null) 0 else if (filterBar!!.favoriteOnly) -1 else filterBar!!.selectedProducts
        departuresModel = FavoriteStationsList(departuresSource, filterProducts, TrackingParam("type", trackingName))
        setPagerAdapter(departuresModel)
        // A layout without a filter bar is treated as not favorites only, like the line above.
        if (filterBar?.favoriteOnly == true) {
            // Only favorites-only mode updates the model at once; in the other modes the model is
            // filled through updateLocations.
            departuresModel!!.update()
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // enabled is the accessibility focus (AccessibilityFocusDelegate): the module pauses while it
        // is read and is active again, as by default, once the focus leaves.
        active = !enabled
        if (active) {
            // When pendingRefresh is true, the stored locations are not reapplied; otherwise
            // updateLocations is tried first. The model is refreshed only if that fails, and only
            // when a position is known.
            if (pendingRefresh || !updateLocations(locations)) {
                departuresModel!!.apply {
                    synchronized(this) {
                        if (position != null) {
                            invalidatePages()
                            update()
                        }
                    }
                }
            }
            // Set after every return to the active state, so the next return refreshes the model
            // again.
            pendingRefresh = true
        }
    }

    override fun refreshIfStale() {
        val expectedRefreshWaitTime = timeRefreshDelay
        // enforce time delay to last refresh if needed
        if (lastReloadTime != null) {
            val t = CalendarDate()
            // Counts the seconds since the last reload; with a delay of 60 and a reload 45 seconds
            // ago the method returns early, and when no reload has been recorded the check is
            // skipped.
            val d = (t.millis - lastReloadTime!!.millis) / 1000
            if (d < expectedRefreshWaitTime) {
                // no reload because not enough time between last update and now
                return
            }
        }
        // The model's pages are rebuilt only while the module is active and only after a position
        // has reached the model.
        if (active) {
            departuresModel!!.apply {
                synchronized(this) {
                    if (position != null) {
                        invalidatePages()
                        update()
                    }
                }
            }
        }
    }

    override fun onShown() {
        // stop any running refreshTasks
        if (refreshTask != null) {
            // Showing the module drops any request still in flight, together with its callback.
            refreshTask!!.removeListener(departuresListener)
            refreshTask!!.cancel()
        }
        refreshTask = null
        departuresListener = null
    }

    fun updateErrorText() {
        if (departuresModel == null) {
            return
        }
        val model = departuresModel!!
        // A stored GPS error is shown first, but only when the mask is not negative, so
        // favorites-only mode ignores it.
        val errorText: CharSequence = if (errorMessage.isNotEmpty() && model.productMask >= 0) {
            errorMessage
        } else {
            // with a product filter look for matching locations, otherwise for stored favorites
            val hasEntries = if (model.productMask >= 0) {
                // A mask of 0 accepts any location, while a positive mask needs shared bits; for
                // example, mask 5 matches a location with mask 4 but not one with mask 2.
                model.locations.any {
                    model.productMask == 0 || model.productMask > 0 && (it.productMask and model.productMask) != 0
                }
            } else {
                // Favorites-only mode counts as having entries when the first station history item
                // is a favorite.
                val items = History.getStationHistory().items
                items.size > 0 && items[0].isFavorite
            }
            when {
                hasEntries -> ""
                model.productMask >= 0 -> noResultsMessage
                else -> {
                    context.getString(de.talnolor.spf.R.string.haf_home_module_nearby_departures_no_favorites)
                }
            }
        }

        // ui update must run in UI Thread
        AppUtils.runOnUiThread(NearbyDeparturesUpdater(this, false, true, errorText.isEmpty(), errorText))
    }

    /**
     * Updates the locations that are displayed by the view.
     *
     * @param locations The locations to display by the module
     *
     * @return Whether an update was done
     */
    fun updateLocations(locations: List<Location>?): Boolean {
        // Needs a known position and a non-empty list; otherwise it returns false and leaves the
        // model as it is.
        val requestSuccessful = geoPositioning != null && locations != null && !locations.isEmpty()
        if (requestSuccessful) {
            synchronized(departuresModel!!) {
                departuresModel!!.locations = locations
                departuresModel!!.position = geoPositioning
                departuresModel!!.invalidatePages()
                departuresModel!!.update()

                // Each page's location head view model receives the current point and is then set
                // again on the head view.
                for (f in departuresModel!!.pages as ArrayList<LocationDeparturesPageFragment>) {
                    val point = if (geoPositioning != null) geoPositioning!!.point else null
                    val viewModel: LocationViewModel? = f.locationHeadModel
                    f.locationHead?.let {
                        if (viewModel != null) {
                            viewModel.geoPoint = point
                            it.setViewModel(viewModel)
                        }
                    }
                }
            }
            // Called outside the lock, once the new locations have decided which text to show.
            updateErrorText()
        }
        return requestSuccessful
    }

    inner class ProductFilterListener : IntValueListener {
        override fun onIntValue(mask: Int) {
            // A new product mask resets the pager, refilters the model and recomputes the error
            // text.
            resetPage(true)
            if (departuresModel != null) {
                departuresModel!!.productMask = mask
                departuresModel!!.update()
            }
            updateErrorText()
        }
    }

    companion object {
        /**
         * Read once when the class is first used; when false, the filter bar is hidden and gets no
         * listener.
         */
        @JvmField val showFilter: Boolean =
            AppConfig.instance.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FILTER", false)

        /**
         * The distance threshold for reloads is 0 when unset, so with the default a fix counts as
         * the same place only for a distance below 0.
         */
        val locationRefreshDeviation: Int =
            AppConfig.instance.getInt("HOME_MODUL_NEARBY_DEPARTURES_LOCATION_REFRESH_DEVIATION", 0)
        /**
         * The minimum number of seconds between reloads in refreshIfStale is 0 when unset.
         */
        val timeRefreshDelay: Int =
            AppConfig.instance.getInt("HOME_MODUL_NEARBY_DEPARTURES_TIME_REFRESH_DELAY", 0)
    }
}
