/*
 * Shows push history entries as plain TextView rows created in code. setItems swaps the whole list
 * and redraws every row, and it treats null as an empty list.
 */
package app.talnolor

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.rss.RssChannel

/**
 * The rows of the push history: a subscription with its messages or a news channel, unread ones in
 * bold; a tap goes to [handler].
 */
class PushHistoryAdapter(private val handler: ItemHandler) : RecyclerView.Adapter<PushHistoryAdapter.RowHolder>() {

    interface ItemHandler {
        fun onItemClick(item: Any?)
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var items: List<PushHistoryItem> = emptyList()

    fun setItems(items: List<PushHistoryItem>?) {
        this.items = items.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = items[position]
        // An RSS channel shows its name, and a subscription shows the text of its last message,
        // which is null if it has none. Any other item shows its toString.
        holder.text.text = when (val item = row.item) {
            is RssChannel -> item.name
            is PushEventCounter -> item.pushEvents.lastOrNull()?.message
            else -> item.toString()
        }
        holder.text.setTypeface(null, if (row.isUnread) Typeface.BOLD else Typeface.NORMAL)
        // The typeface and the listener are set on every bind, so a recycled row shows the current
        // read state and reports the item it now holds.
        holder.text.setOnClickListener { handler.onItemClick(row.item) }
    }
}
