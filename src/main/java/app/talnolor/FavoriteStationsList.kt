package app.talnolor

import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.tracking.data.TrackingParam
import de.talnolor.utils.AppUtils
import de.talnolor.utils.LocationUtils
import java.util.Collections
import java.util.Vector

/**
 * The pages of the home screen's nearby departures module: one [LocationDeparturesPageFragment]
 * per station around the position that offers one of the products of [productMask] (0 every
 * station), at most 15; with mask -1 the user's favourite stations, nearest first. The pages are
 * made for the stations by [invalidatePages] and picked by [update].
 */
class FavoriteStationsList(
    fragment: HomeScreen?,
    /** -1 the favourite stations, 0 all stations, else a product bit mask. */
    @Volatile var productMask: Int,
    private val trackingParam: TrackingParam?
) : FragmentStateAdapter(fragment!!.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

    /** The stations around the position, nearest first. */
    var locations: List<Location> = Vector()

    /** The position the stations were searched around. */
    var position: GeoPositioning? = null

    /** The pages shown, in their order on the pager. */
    val pages = ArrayList<LocationDeparturesPageFragment>()

    /** A page for each of [locations], by index. */
    private var stationPages: List<LocationDeparturesPageFragment> = emptyList()

    /** In right-to-left layouts each later page goes before the earlier ones. */
    private val insertAtTop = AppUtils.isRtl(fragment!!.requireContext())

    /** Makes a new page for each station of [locations]; [update] shows them. */
    fun invalidatePages() {
        stationPages = locations.map { LocationDeparturesPageFragment.Factory.newInstance(it, TRACKING_EVENT, trackingParam) }
    }

    /**
     * Picks the pages to show for [productMask] on the UI thread and redraws the pager; under the
     * list's lock, which the module holds while it reads the pages.
     */
    fun update() {
        AppUtils.runOnUiThread { synchronized(this) { updatePages() } }
    }

    private fun updatePages() {
        pages.clear()
        // A negative filter mask rebuilds the page list from the stored favorite stations
        // instead of filtering the existing pages.
        if (productMask >= 0) {
            for (i in locations.indices) {
                val location = locations[i]
                val mask = productMask
                // A filter mask of zero admits every station; a positive mask admits stations
                // sharing at least one product bit.
                if (mask == 0 || mask > 0 && (location.productMask and mask) != 0) {
                    // Pages exist only for indices below their count, so a matching station
                    // without a page is counted as neither visible nor skipped.
                    if (stationPages.size > i) {
                        val page = stationPages[i]
                        synchronized(page) {
                            AppUtils.runOnUiThread(filterUpdate(page, mask))
                        }
                        if (insertAtTop) pages.add(0, page) else pages.add(page)
                    }
                    // At most 15 pages are shown.
                    if (pages.size >= MAX_PAGES) {
                        break
                    }
                }
            }
        } else {
            val favoriteStations = LocationUtils.getFavoriteStations()
            val geoPosition = position
            // Without a known position the favorites keep their stored order.
            if (geoPosition != null) {
                Collections.sort(favoriteStations, LocationUtils.DistanceComparator(geoPosition))
            }
            for (i in 0 until minOf(MAX_PAGES, favoriteStations.size)) {
                val page = LocationDeparturesPageFragment.Factory.newInstance(favoriteStations[i], TRACKING_EVENT, trackingParam)
                synchronized(page) {
                    AppUtils.runOnUiThread(filterUpdate(page, 0))
                }
                if (insertAtTop) pages.add(0, page) else pages.add(page)
            }
        }
        notifyDataSetChanged()
    }

    /** Filters the page's departures by the mask now, or when it starts if it has not yet. */
    private fun filterUpdate(page: LocationDeparturesPageFragment, mask: Int) = Runnable {
        if (page.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            page.applyFilterResult(mask)
        } else {
            page.pendingFilterCount = mask
        }
    }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): LocationDeparturesPageFragment = pages[position]

    // Each page is its own item: new pages for the same positions replace the old ones.
    override fun getItemId(position: Int): Long = System.identityHashCode(pages[position]).toLong()

    override fun containsItem(itemId: Long): Boolean = pages.any { System.identityHashCode(it).toLong() == itemId }

    companion object {
        private const val MAX_PAGES = 15

        /** The event a page's tap tracks, with the module's tracking parameter. */
        private const val TRACKING_EVENT = "homescreen-module-pressed"
    }
}
