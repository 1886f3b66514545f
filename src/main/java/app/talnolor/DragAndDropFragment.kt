package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.permission.LocationPermissionChecker

/**
 * Tab of locations to drag onto the request's fields (DragAndDropLayout) or to tap: the rows of
 * [viewModel] in a [DragAndDropHistoryAdapter]; a tap goes to [callback].
 */
class DragAndDropFragment : ScreenHolder() {
    @JvmField
    var viewModel: DragAndDropViewModel? = null

    @JvmField
    var callback: DragAndDropLocationListener? = null

    @JvmField
    var adapter: DragAndDropHistoryAdapter? = null

    @JvmField
    var permissionChecker: LocationPermissionChecker? = null

    @JvmField
    var contentView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(de.talnolor.android.R.layout.haf_history_list, container, false)
        contentView = root
        permissionChecker = LocationPermissionChecker(requireContext())
        val dropAdapter = DragAndDropHistoryAdapter(requireContext())
        dropAdapter.listener = AdapterListener(this)
        adapter = dropAdapter
        val list = root.findViewById<RecyclerView>(de.talnolor.android.R.id.history_recycler_view)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = dropAdapter

        viewModel?.historyItems?.observe(viewLifecycleOwner) { items ->
            // The diff must be computed before the items are replaced, because the callback reads
            // the adapter's current items. A null list empties the adapter.
            val result = DiffUtil.calculateDiff(DragAndDropHistoryAdapter.HistoryDiffCallback(dropAdapter.items, items ?: emptyList()))
            dropAdapter.items.clear()
            if (items != null) {
                dropAdapter.items.addAll(items)
            }
            // The current position row comes first, so history positions move down by one.
            result.dispatchUpdatesTo(object : DragAndDropHistoryAdapter.PositionOffsetUpdateCallback(dropAdapter) {
                override fun convertPosition(index: Int) = if (dropAdapter.currentLocation != null) index + 1 else index
            })
        }
        viewModel?.currentLocation?.observe(viewLifecycleOwner) { newCurrentLocation ->
            val oldCurrentLocation = dropAdapter.currentLocation
            dropAdapter.currentLocation = newCurrentLocation
            // When a current location existed both before and after, only the first row is
            // refreshed; gaining or losing it changes the row set, so the whole list is refreshed.
            if (oldCurrentLocation != null && newCurrentLocation != null) {
                dropAdapter.notifyItemChanged(0)
            } else {
                dropAdapter.notifyDataSetChanged()
            }
        }
        return root
    }

    /** The adapter's way back to its fragment. */
    class AdapterListener(@JvmField val fragment: DragAndDropFragment) : DragAndDropHistoryAdapter.SelectionListener
}
