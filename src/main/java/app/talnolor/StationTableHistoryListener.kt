package app.talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.ui.history.view.HistoryItemView

/**
 * A tap on a past departure board request (StationBoardTabs' STATIONTABLE tab) opens that board
 * again, as a search from the request screen does; the request is taken up as the current one.
 */
class StationTableHistoryListener(
    private val activity: FragmentActivity,
    private val viewNavigation: ViewNavigation,
) : HistoryAdapter.ItemClickListener<RequestParams> {

    override fun onItemClick(itemView: HistoryItemView<*>, item: HistoryItem<*>) {
        val query = item.data as? StationBoardQuery ?: return
        val tab = if (query.isDeparture) StationTableTab.DEPARTURE else StationTableTab.ARRIVAL
        val table = FragmentUtils.createStationTableFragment(StationTableArguments(null, tab), StationBoardQuery(query), false, null)
        viewNavigation.showScreenInStack(table, StationTable, 7)
        DataProvider.STATION_TABLE.setRequest(query)
        History.add(query)
    }
}
