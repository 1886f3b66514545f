/*
 * A view holder for tree rows whose item view is a TextView. It shows the title of TitledItem
 * nodes and leaves the text unchanged for any other node.
 */
package app.talnolor

import android.view.View
import android.widget.TextView

class TextNodeViewHolder(itemView: View) : TreeRecyclerAdapter.NodeViewHolder(itemView) {
    override fun bind(node: TreeRecyclerAdapter.Node) {
        if (node is TitledItem) {
            (itemView as TextView).text = node.title
        }
    }
}
