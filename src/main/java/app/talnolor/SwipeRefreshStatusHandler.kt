/*
 * Mirrors a result state onto the owner's swipe refresh indicator, recording when each load
 * finishes.
 */
package app.talnolor

import de.talnolor.utils.DateTimeUtils

internal class SwipeRefreshStatusHandler(
    private val owner: StationTableResultScreen
) : (ResultState) -> Unit {
    override fun invoke(status: ResultState) {
        owner.loading = status == ResultState.LOADING
        if (!owner.loading) {
            owner.lastRefreshTime = DateTimeUtils.getCurrentTimeMillis()
            owner.refreshPending = false
        }
        // Spinner shows only while loading with no refresh pending; any finished state clears that
        // flag.
        if (owner.loading && !owner.refreshPending) {
            owner.swipeRefresh?.isRefreshing = true
        } else {
            owner.swipeRefresh?.isRefreshing = false
        }
    }
}
