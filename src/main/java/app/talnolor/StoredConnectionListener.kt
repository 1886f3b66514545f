package app.talnolor

import android.os.Bundle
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
        screen.arguments = Bundle()
        // The details screen shows the connection selected in its scope, as the overview hands it over.
        ConnectionState.forScreen(activity, screen).select(connection, null)
        navigator.showView(screen, 7)
    }
}
