package app.talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.history.view.HistoryItemView

/** A tap on an entry of a location history list hands the entry's location on. */
class HistoryLocationClickListener(
    private val onLocation: (de.talnolor.data.Location) -> Unit
) : HistoryAdapter.ItemClickListener<SmartLocationCandidate> {
    override fun onItemClick(itemView: HistoryItemView<*>, item: HistoryItem<*>) {
        (item.data as? SmartLocationCandidate)?.location?.let(onLocation)
    }
}
