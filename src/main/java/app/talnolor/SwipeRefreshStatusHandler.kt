package app.talnolor

import androidx.lifecycle.lifecycleScope
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.launch

internal class SwipeRefreshStatusHandler(
    private val owner: TicketBaseFragment
) : (ResultState) -> Unit {
    override fun invoke(status: ResultState) {
        // Any state other than LOADING ends loading and records the refresh time.
        owner.loading = status == ResultState.LOADING
        if (!owner.loading) {
            owner.lastRefreshTime = DateTimeUtils.getCurrentTimeMillis()
            owner.refreshPending = false
            // The refresh runs in the fragment's lifecycle scope, so it is cancelled with the
            // fragment; without a context none starts.
            owner.context?.let { owner.lifecycleScope.launch {  refresh(it) } }
        }
        // The spinner shows only for a load that is not a pending refresh.
        if (owner.loading && !owner.refreshPending) {
            owner.swipeRefresh?.isRefreshing = true
        } else {
            owner.swipeRefresh?.isRefreshing = false
        }
    }
}
