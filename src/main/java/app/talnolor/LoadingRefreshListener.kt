/*
 * Usable as a (Boolean) -> Unit, it shows the swipe-refresh spinner while the flag is true.
 */
package app.talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class LoadingRefreshListener(private val refreshLayout: SwipeRefreshLayout) : ((Boolean) -> Unit) {

    override fun invoke(isLoading: Boolean) {
        refreshLayout.isRefreshing = isLoading
    }

}
