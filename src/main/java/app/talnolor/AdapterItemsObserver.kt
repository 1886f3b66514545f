package app.talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

/** Puts the kids dial's destinations (KidsAppNavigateViewModel.items) on its adapter. */
class AdapterItemsObserver(private val adapter: SmartLocationDialAdapter) : (List<HistoryItem<SmartLocation>>) -> Unit {
    override fun invoke(value: List<HistoryItem<SmartLocation>>) {
        adapter.setItems(value)
    }
}
