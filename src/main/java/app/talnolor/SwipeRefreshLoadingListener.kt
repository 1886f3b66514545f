/*
 * Mirrors a loading flag onto a SwipeRefreshLayout, showing the refresh indicator while loading is
 * true.
 */
package app.talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshLoadingListener(private val refreshLayout: SwipeRefreshLayout) : Function1<Boolean, Unit> {

    override fun invoke(loading: Boolean) {
        refreshLayout.isRefreshing = loading
    }
}
