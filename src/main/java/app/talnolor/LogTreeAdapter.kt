/*
 * Turns the request log into the flat row list of a RecyclerView: setEntries groups the entries
 * into one node per address with one leaf per request, and rebuildRows flattens the groups into
 * rows, listing a group's leaves only while it is expanded. Binding takes each row's text and icon
 * from its node and leaves clicks to LogEntryClickListener; changing a node's isExpanded rebuilds
 * the rows at once.
 */
package app.talnolor

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.utils.logger.RequestLogEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The request log as a tree: one group per address, its requests as leaves (time and HTTP
 * method). A group's row expands and collapses it, a leaf's row opens the request's details
 * (LogEntryClickListener).
 */
class LogTreeAdapter(val context: Context) : RecyclerView.Adapter<LogTreeAdapter.LogViewHolder>() {

    /** A request of the log, found again by its timestamp. */
    class LogEntryItem(val timestamp: String, val label: String)

    inner class LogNode(val title: String, val entry: LogEntryItem?) {
        val children = ArrayList<LogNode>()
        /**
         * Groups start expanded; every assignment, even of the same value, rebuilds all rows and
         * redraws the whole list.
         */
        var isExpanded = true
            set(value) {
                field = value
                rebuildRows()
            }
    }

    class LogViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
        var node: LogNode? = null
    }

    private val groups = ArrayList<LogNode>()
    /**
     * rows is what the adapter shows; it is derived from groups and must be rebuilt whenever
     * groups change.
     */
    private val rows = ArrayList<LogNode>()

    fun setEntries(entries: List<RequestLogEntry>) {
        groups.clear()
        val format = SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT)
        for (entry in entries) {
            // The query is dropped, so "/search?q=a" and "/search?q=b" fall into one group; groups
            // keep the order in which their address first appears.
            val address = entry.url.substringBefore('?')
            val group = groups.firstOrNull { it.title == address } ?: LogNode(address, null).also { groups.add(it) }
            group.children.add(LogNode(format.format(Date(entry.startedAt)) + " " + entry.method,
                LogEntryItem(entry.timestamp, entry.method)))
        }
        rebuildRows()
    }

    private fun rebuildRows() {
        rows.clear()
        for (group in groups) {
            rows.add(group)
            if (group.isExpanded) rows.addAll(group.children)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LogViewHolder(TextView(parent.context).apply {
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    })

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val node = rows[position]
        holder.node = node
        holder.textView.text = node.title
        val icon = when {
            // Leaves get no icon (0); groups show collapse while expanded and expand while
            // collapsed.
            node.entry != null -> 0
            node.isExpanded -> R.drawable.haf_ic_collapse
            else -> R.drawable.haf_ic_expand
        }
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        holder.textView.setOnClickListener(LogEntryClickListener(node.entry, this, holder, holder.textView))
    }
}
