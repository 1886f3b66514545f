/*
 * Tells DiffUtil that two RSS items are the same entry when their ids match, and unchanged when
 * they are equal as a whole.
 */
package app.talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.rss.RssItem

class RssDiffCallback : DiffUtil.ItemCallback<RssItem>() {

    override fun areContentsTheSame(oldItem: RssItem, newItem: RssItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: RssItem, newItem: RssItem): Boolean {
        return oldItem.id == newItem.id
    }

}
