package app.talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.Location

/** Compares the preferred stations of the favourite location editor. */
class StationDiffCallback : DiffUtil.ItemCallback<Location>() {
    override fun areItemsTheSame(oldItem: Location, newItem: Location): Boolean = oldItem === newItem
    override fun areContentsTheSame(oldItem: Location, newItem: Location): Boolean = oldItem == newItem
}
