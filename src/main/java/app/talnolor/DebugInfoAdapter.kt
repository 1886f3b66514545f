/*
 * Extends the debug info adapter so that view types 3 and 4 get switch and input row holders, each
 * inflated from its own layout, while every other view type falls back to the base adapter's
 * holder creation.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class DebugInfoAdapter : DebugInfoBaseAdapter() {
    /**
     * Creates the NodeViewHolder for a specified [viewType].
     *
     * @param viewType Used to decide which Node ViewHolder should be created.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(viewType, group)
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the holder's view itself.
     */
    public override fun createItemViewHolder(viewType: Int, parent: ViewGroup): NodeViewHolder {
        return when (viewType) {
            3 -> DebugSwitchViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.haf_debug_info_switch_item, parent, false)
            )
            4 -> DebugInputViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.haf_debug_info_input_item, parent, false)
            )
            else -> super.createItemViewHolder(viewType, parent)
        }
    }
}
