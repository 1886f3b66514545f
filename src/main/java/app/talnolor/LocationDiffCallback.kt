/*
 * Two locations count as the same item when equals holds, and their contents are then always
 * reported unchanged.
 */
package app.talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.Location

class LocationDiffCallback : DiffUtil.ItemCallback<Location>() {
    override fun areItemsTheSame(oldItem: Location, newItem: Location): Boolean {
        return oldItem.equals(newItem)
    }

    override fun areContentsTheSame(oldItem: Location, newItem: Location): Boolean {
        return true
    }

}
