/*
 * Handles a click on a list row in one of two ways chosen by type. Type 0 moves the selection of a
 * selectable adapter. Any other type opens a details fragment for the clicked connection index
 * through the screen's navigation, but only when the adapter has an item listener.
 */
package app.talnolor

import android.view.View
import androidx.core.os.bundleOf

class ConnectionClickListener(val target: RecyclerAdapterBase, val position: Int, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val selectableAdapter = target as SelectableAdapter
                val previousItem = selectableAdapter.selectedPosition
                selectableAdapter.selectedPosition = position
                selectableAdapter.notifyItemChanged(position)
                // Both rows are redrawn so the old one loses its highlight. Clicking the already
                // selected row notifies it twice.
                selectableAdapter.notifyItemChanged(previousItem)
            }
            else -> {
                val adapter = target as ConnectionSimpleAdapter
                val callback = adapter.itemListener
                if (callback != null) {
                    val screen = (callback as ConnectionItemListener).target as KidsAppOverviewScreen
                    val fragem = KidsAppDetailsFragment()
                    fragem.arguments = bundleOf("ARG_CONNECTION_INDEX" to position)
                    requireScreenNavigation(screen).navigate(fragem, null, 7)

                }
            }
        }

    }
}
