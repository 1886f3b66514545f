/*
 * Applies a station table result to the result screen. It sets the date label's text and spoken
 * description from the request time, shows the list only when there are journeys, and binds the
 * data to the adapter. When a sent request finds the list scrolled down, a scroll back to the top
 * is handed to the adapter. requestSent is cleared in both branches, so only the first update
 * after a request can scroll.
 */
package app.talnolor

import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType

/**
 * Handles the result of a station table request.
 */
class StationTableUpdater(
    private val stationTable: StationTableResultScreen,
    private val facade: StationTableFacade
) : Function1<StationTableData?, Unit> {

    override fun invoke(stationTableData: StationTableData?) {
        stationTable.textConnectionDate?.let { dateView ->
            val date = facade.requestParams.requestTime ?: CalendarDate()

            dateView.text = StringUtils.getNiceDate(
                stationTable.helperFactoryLazy.value.context, date, false, DateFormatType.NORMAL
            )

            // The DESCRIPTION format sets the text that accessibility services read instead of the
            // visible date.
            dateView.contentDescription = StringUtils.getNiceDate(
                stationTable.helperFactoryLazy.value.context, date, false, DateFormatType.DESCRIPTION
            )
        }

        // Null data or null journeys count as 0 entries: the list is hidden and the adapter is
        // still bound with the data.
        val size = stationTableData?.journeys?.size ?: 0
        val hasEntries = size > 0

        ViewUtils.setVisible(stationTable.stationList, hasEntries)
        // A missing list counts as offset 0, so no scroll is attempted; the list must be scrolled
        // past the top for the scroll step to run.
        if (stationTable.requestSent && hasEntries && (stationTable.stationList?.computeVerticalScrollOffset() ?: 0) > 0) {
            // scroll to top
            stationTable.adapter.apply {
                // Set before bindData, so the adapter already holds the scroll when the new data
                // is bound.
                this.pendingCommit = Runnable { stationTable.stationList?.smoothScrollToPosition(0) }
                bindData(stationTableData)
            }
            stationTable.requestSent = false
        } else {
            stationTable.adapter.apply {
                bindData(stationTableData)
            }
            stationTable.requestSent = false
        }
    }
}
