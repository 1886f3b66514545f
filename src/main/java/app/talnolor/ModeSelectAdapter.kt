/*
 * Shows map mode choices in a RecyclerView, each row with a preview image and a title, and reports
 * taps on a row to onItemClicked. ListAdapter diffs new lists with ModeSelectDiffCallback. Each
 * view holder keeps the item it was last bound to, so its click listener, set once, reports the
 * current item.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.map.R
import de.talnolor.utils.Bindable

class ModeSelectAdapter(
        val onItemClicked: (MapModeSelectItem) -> Unit
) : ListAdapter<MapModeSelectItem, ModeSelectAdapter.ModeSelectViewHolder>(ModeSelectDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ModeSelectViewHolder(onItemClicked, LayoutInflater.from(parent.context)
            .inflate(R.layout.haf_view_map_mode_select_item, parent, false))


    override fun onBindViewHolder(holder: ModeSelectViewHolder, position: Int) =
            holder.bind(getItem(position))


    class ModeSelectViewHolder(
            onItemClicked: (MapModeSelectItem) -> Unit,
            itemView: View
    ) : RecyclerView.ViewHolder(itemView), Bindable<MapModeSelectItem> {

        var content: MapModeSelectItem? = null
        // Looked up on first use, after inflation, and then cached.
        val preview by lazy { itemView.findViewById<ImageView>(R.id.image_map_overlay_mode_select_preview) }
        val title by lazy { itemView.findViewById<TextView>(R.id.text_map_overlay_mode_select_title) }

        init {
            itemView.setOnClickListener {
                // A tap before the first bind finds content null and is ignored.
                content?.let { content ->
                    onItemClicked.invoke(content)
                }
            }
        }

        override fun bind(content: MapModeSelectItem) {
            this.content = content

            preview.setImageResource(content.iconResId)
            preview.contentDescription = content.title
            title.text = content.title
            preview.isSelected = content.selected
        }
    }
}
