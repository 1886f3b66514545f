package app.talnolor

import android.view.View

/**
 * The row of a debug flag's switch (item type 3 of [DebugInfoAdapter]); no tree of the app holds such items yet.
 */
class DebugSwitchViewHolder(itemView: View) : TreeRecyclerAdapter.NodeViewHolder(itemView)
