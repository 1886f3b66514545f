package app.talnolor

import android.view.View

/**
 * The row of a debug value's input (item type 4 of [DebugInfoAdapter]); no tree of the app holds such items yet.
 */
class DebugInputViewHolder(itemView: View) : TreeRecyclerAdapter.NodeViewHolder(itemView)
