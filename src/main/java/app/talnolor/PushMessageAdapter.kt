/*
 * Feeds push message items into a list of platform two-line rows, with the message text above its
 * receipt time. Rows for new messages are drawn activated. Only rows whose abo is a connection abo
 * respond to taps, and a tap hands the whole item to the listener. DiffUtil compares successive
 * lists so that only changed rows rebind.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.ConnectionPushAbo

/**
 * The messages of one push abo, newest state as the list gets it: the message and when it came,
 * new ones marked. A tap on a message of a connection abo asks [listener] for alternatives.
 */
class PushMessageAdapter(private val listener: Listener) :
    ListAdapter<PushMessageItem<MonitorSubscription>, PushMessageAdapter.MessageHolder>(DIFF) {

    interface Listener {
        fun onAlternativesClick(event: Any)
    }

    /**
     * Uses the ids of the platform two-line layout inflated in onCreateViewHolder, so both views
     * must exist in that layout.
     */
    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
        val time: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.message
        holder.time.text = item.receivedText
        holder.itemView.isActivated = item.isNew
        // The click listener is set or cleared on every bind because holders are recycled; without
        // the null a reused row could keep an earlier row's click.
        holder.itemView.setOnClickListener(
            if (item.abo is ConnectionPushAbo) View.OnClickListener { listener.onAlternativesClick(item) } else null
        )
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<PushMessageItem<MonitorSubscription>>() {
            // A message is identified by its receipt time plus its text, so two equal texts
            // received at the same time count as one item.
            override fun areItemsTheSame(a: PushMessageItem<MonitorSubscription>, b: PushMessageItem<MonitorSubscription>) =
                a.received == b.received && a.message == b.message

            // Comparing isNew as well makes a row rebind when only its new mark changes.
            override fun areContentsTheSame(a: PushMessageItem<MonitorSubscription>, b: PushMessageItem<MonitorSubscription>) =
                areItemsTheSame(a, b) && a.isNew == b.isNew
        }
    }
}
