/*
 * Shows a cluster's location names joined in a two-line header. The expanded view is a list with
 * one row per location, and tapping a row selects that location through the view model. Null
 * locations count as an empty list.
 */
package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.flyout.FlyoutProvider

/**
 * The flyout of a cluster marker: the clustered locations as a list; picking one selects it on the
 * map (which opens its own flyout).
 */
class ClusterFlyout(
    context: Context,
    private val viewModel: MapViewModel,
    private val locations: List<Location>?
) : FlyoutProvider(context) {

    private val header: TextView = TextView(context).apply {
        // Null names become empty strings, so each location keeps its place in the joined text.
        text = (locations ?: emptyList()).joinToString { it.name ?: "" }
        maxLines = 2
    }

    /**
     * Built on the first createView call and then reused, so every call returns the same ListView.
     */
    private val list: ListView by lazy {
        ListView(context).apply {
            val items = locations ?: emptyList()
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.name ?: "" })
            // The position indexes the same list the adapter shows, so row n selects location n.
            setOnItemClickListener { _, _, position, _ -> viewModel.select(items[position], true) }
        }
    }

    override fun getType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.LIST

    override fun isExpandable(): Boolean = true

    override fun getContentView(): View = header

    override fun getHeaderView(): View? = null

    override fun getFragment(): Fragment? = null

    override fun createView(parent: ViewGroup): View? = list
}
