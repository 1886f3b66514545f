/*
 * On pull-to-refresh, clears the layout's buffered flag and schedules the spinner to match that
 * flag 300 ms later, so it only stays visible if buffered was set again meanwhile. It then asks
 * the fragment to refresh.
 */
package app.talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.ui.view.BufferedSwipeRefreshLayout

class SwipeRefreshHandler(private val refreshLayout: BufferedSwipeRefreshLayout, private val owner: ConnectionOverviewFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {

        refreshLayout.let {
            it.buffered = false
            it.handler.postDelayed({ it.isRefreshing = it.buffered }, 300)
        }

        owner.refresh()
    }
}
