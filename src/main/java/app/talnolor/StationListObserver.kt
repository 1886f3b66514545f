package app.talnolor

import androidx.lifecycle.Observer

/**
 * Puts the messages of the board's station (StationTableViewModel.stationTableLive) into the
 * header row of the result screen's list.
 */
class StationListObserver(private val screen: StationTableResultScreen) : Observer<StationTableHeaderViewModel> {
    override fun onChanged(value: StationTableHeaderViewModel) {
        val adapter = screen.adapter
        adapter.header.adapter = value.messageList
        adapter.bindData(adapter.data)
    }
}
