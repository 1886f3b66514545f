/*
 * Lets DiffUtil match mode-select items by id and redraw a matched item only when the two items
 * are not equal.
 */
package app.talnolor

import androidx.recyclerview.widget.DiffUtil

object ModeSelectDiffCallback : DiffUtil.ItemCallback<MapModeSelectItem>() {
    override fun areItemsTheSame(oldItem: MapModeSelectItem, newItem: MapModeSelectItem): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: MapModeSelectItem, newItem: MapModeSelectItem): Boolean = oldItem == newItem
}
