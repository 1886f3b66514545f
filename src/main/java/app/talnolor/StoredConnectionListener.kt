package app.talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.data.history.HistoryItem
import de.talnolor.ui.history.view.HistoryItemView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** A tap on a stored connection opens its details. */
class StoredConnectionListener(
    private val activity: FragmentActivity,
    private val navigator: DetailsNavigator
) : HistoryAdapter.ItemClickListener<Connection> {
    override fun onItemClick(itemView: HistoryItemView<*>, item: HistoryItem<*>) {
        val connection = item.data as? Connection ?: return
        val screen = ConnectionDetailsScreen()
        // The details screen shows the connection its view model holds as selected.
        ConnectionOverviewViewModel.create(activity, screen).setSelectedConnection(connection, null)
        navigator.showView(screen, 7)
    }
}
