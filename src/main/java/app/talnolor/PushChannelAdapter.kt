/*
 * Shows push channels in a RecyclerView, one row per entry of channels, each with the channel name
 * and a delete button. Every row uses the same layout, so viewType is ignored. Each bind installs
 * a new click handler built from action code 12, the holder and the channel.
 */
package app.talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.R

class PushChannelAdapter(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    internal val channels: ArrayList<PushChannel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(de.talnolor.spf.R.id.text_push_channel_name)
    val deleteButton: ImageButton = itemView.findViewById(de.talnolor.spf.R.id.btn_push_delete_channel)

    companion object {
      const val EMPTY_ID = 0
    }
  }

  override fun getItemCount(): Int {
    return channels.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val channelHolder = holder as ChannelViewHolder
    val channel = channels[position]
    channelHolder.nameView.text = channel.name
    // The listener is replaced on every bind, so a recycled row never acts on the channel it
    // showed before.
    channelHolder.deleteButton.setOnClickListener(ClickActionDispatcher(12, channelHolder, channel))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val layout = R.layout.haf_view_push_channel_entry
    return ChannelViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
  }
}
