package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView
import de.talnolor.utils.GeneralStationTableUtils
import java.util.TreeMap

/**
 * The departures of a station on a page of the nearby departures module: the board's journeys
 * grouped by line and direction (as the grouped station board groups them), one row per group
 * with its next departures, in the board's order; only the lines of the products of
 * [filterIndex] (0 all), at most [listCount] rows. [showCountdown] shows the times as countdown.
 */
class LocationDeparturesAdapter(private val showCountdown: Boolean) : BaseAdapter() {

    /** The most rows shown. */
    var listCount = 2

    /** The product bit mask the lines are filtered by, 0 for all. */
    var filterIndex = 0

    /** The rows: the groups of journeys shown. */
    val items = ArrayList<EntryAggregationUtils.EntryAggregation>()

    private var entries: EntryList? = null

    /** Shows the entries of a new board answer. */
    fun update(entries: EntryList, context: Context) {
        this.entries = entries
        refresh()
    }

    /** Builds the rows again from the board for the current filter. */
    fun refresh() {
        items.clear()
        val board = entries
        if (board != null) {
            val groups = TreeMap<Int, MutableList<EntryAggregationUtils.EntryAggregation>>()
            for (i in 0 until board.size()) {
                val journey = board.get(i)
                if (filterIndex == 0 || (journey.productClass and filterIndex) != 0) {
                    EntryAggregationUtils.addToAggregation(groups as TreeMap<Int, List<EntryAggregationUtils.EntryAggregation>>, 0, journey, null)
                }
            }
            groups[0]?.let { items.addAll(it.take(listCount)) }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): EntryAggregationUtils.EntryAggregation = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? StationTableEntryGroupedView ?: StationTableEntryGroupedView(parent.context, null)
        val journeys = items[position].journeys
        val departure = entries?.isDeparture ?: true
        view.viewModel.setRealtime(showCountdown)
        view.setEntries(journeys, departure, filterIndex != 0, GeneralStationTableUtils.getNextBestTimeEntry(journeys, departure),
            entries?.request?.requestTime, false)
        return view
    }
}
