/*
 * Turns debug tree nodes into list rows by view type. Type 1 gets the platform's one-line layout,
 * type 2 the two-line layout filled with key and value, and any other type an empty placeholder
 * view.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The debug info tree as a list: titled nodes (type 1) as headings, key-value items (type 2) as
 * two lines, key over value.
 */
open class DebugInfoBaseAdapter : TreeRecyclerAdapter<TreeRecyclerAdapter.NodeViewHolder>() {

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createItemViewHolder(viewType, group)

    /**
     * Open so that subclasses can add view types; an unknown type still gets a holder, never null.
     */
    protected open fun createItemViewHolder(viewType: Int, parent: ViewGroup): NodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> TextNodeViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false))
            2 -> KeyValueViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))
            else -> NodeViewHolder(View(parent.context))
        }
    }

    class KeyValueViewHolder(itemView: View) : NodeViewHolder(itemView) {
        /**
         * A node that is not a KeyValueItem leaves the row's texts as they were, including those
         * of a recycled row.
         */
        override fun bind(node: Node) {
            if (node is KeyValueItem) {
                itemView.findViewById<TextView>(android.R.id.text1).text = node.key
                itemView.findViewById<TextView>(android.R.id.text2).text = node.value
            }
        }
    }
}
