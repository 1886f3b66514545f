/*
 * Forwards a swipe-to-refresh to one of several screens, chosen by the type code fixed at
 * construction, with target cast to that screen's class.
 */
package app.talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener2(
    private val target: TalnolorDialogFragment,
    private val type: Int,
) : SwipeRefreshLayout.OnRefreshListener {
    /**
     * Types outside 0 to 4 do nothing, and a target of the wrong class for its type makes the cast
     * throw ClassCastException.
     */
    override fun onRefresh() {
        // type selects the screen that target is refreshed as
        when (type) {
            // Type 0 only checks the cast and then asks NetworkMapManager for fresh maps.
            0 -> (target as NetworkMapFragment).let { NetworkMapManager.requestFreshMaps() }
            1 -> (target as TariffListScreen).updateTariffList()
            // The spinner is stopped as soon as reload returns.
            2 -> (target as NewsFeedFragment).let { screen ->
                screen.viewModel.reload(screen.requireContext())
                screen.swipeRefreshLayout?.isRefreshing = false
            }
            3 -> (target as NewsFeedScreen).let { screen ->
                screen.viewModel.reload(screen.requireContext())
                screen.swipeRefreshLayout?.isRefreshing = false
            }
            4 -> (target as NearbyLocationsFragment).refreshLocations()
            // lacks RefreshableScreen (another version's, in no file)
            else -> {} // (target as RefreshableScreen).onRefresh()
        }
    }
}
