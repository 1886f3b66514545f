package app.talnolor

import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.data.history.HistoryItem
import de.talnolor.ui.history.view.HistoryItemView

/**
 * A tap on a past connection request searches it again from now: the trip planner opens in its
 * stack with the request and starts the search.
 */
class ConnectionHistoryListener(
    private val navigator: DetailsNavigator
) : HistoryAdapter.ItemClickListener<ConnectionRequestParams> {
    override fun onItemClick(itemView: HistoryItemView<*>, item: HistoryItem<*>) {
        val params = ConnectionRequestParams(item.data as? ConnectionRequestParams ?: return)
        params.setRequestTime(null, false)
        val builder = TripSearchScreen.Builder()
        builder.request = params
        navigator.showView(builder.build(ScreenConfiguration(null, true, true)), ConnectionSearch, 7)
    }
}
