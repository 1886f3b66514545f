package app.talnolor

import androidx.recyclerview.widget.DiffUtil

/**
 * Items match by id, so an item whose fields change keeps its row and is rebound rather than
 * removed and reinserted.
 */
object ItemDiffCallback2 : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
}
