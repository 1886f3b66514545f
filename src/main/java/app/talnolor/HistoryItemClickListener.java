/*
 * Starts a departure search from a tapped history entry, using the entry's location and a new
 * CalendarDate.
 */
package app.talnolor;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.ui.history.view.HistoryItemView;

public final class HistoryItemClickListener implements HistoryAdapter.ItemClickListener {
  public final DepartureSearchScreen owner;

  public HistoryItemClickListener(DepartureSearchScreen owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(HistoryItemView historyItemView, HistoryItem historyItem) {
    DepartureSearchScreen owner = this.owner;
    // The entry's data is cast to SmartLocation, so an entry holding any other kind of data throws
    // ClassCastException here.
    StationBoardQuery departureRequestParams = new StationBoardQuery(((SmartLocation)
        historyItem.getData()).getLocation(), new CalendarDate(), true);
    owner.startSearch(departureRequestParams);
  }
}
