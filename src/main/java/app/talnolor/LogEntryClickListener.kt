/*
 * Handles a click on a log tree row: a leaf opens the log details screen for its entry, and a
 * group row toggles its node's expansion.
 */
package app.talnolor

import android.content.Intent
import android.view.View
import android.widget.TextView
import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.spf.R

class LogEntryClickListener(private val entry: LogTreeAdapter.LogEntryItem?, private val owner: LogTreeAdapter, private val group: LogTreeAdapter.LogViewHolder,
                            private val textView: TextView) :  View.OnClickListener
{
    override fun onClick(v: View?)
    {
        if (entry != null) // this is a clickable leaf
            // The details activity receives only the entry's timestamp as an extra.
            owner.context.startActivity(Intent(owner.context, LogDetailsActivity::class.java).also { it.putExtra("logEntryTimestamp", entry.timestamp) })
        else // expand/collapse group
            group.node?.let { node ->
                node.isExpanded = !node.isExpanded
                // Only groups with children get their expand or collapse icon updated.
                if (node.children.isNotEmpty())
                    textView.setCompoundDrawablesWithIntrinsicBounds(if (node.isExpanded) {R.drawable.haf_ic_collapse} else {R.drawable.haf_ic_expand}, 0,0,0)
            }
    }
}
