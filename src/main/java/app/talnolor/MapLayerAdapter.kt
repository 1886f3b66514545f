/*
 * Binds each layer setting to a checkbox row that shows its title, its icon and whether it is
 * selected. New lists are compared by LayerDiff, so only changed rows are rebound.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.map.R

/**
 * The layer list of [MapMaterialPickerFragment]: a row a layer, checked while the layer shows; checking or
 * unchecking one tells [onCheckedChanged].
 */
class MapLayerAdapter(
    val onCheckedChanged: (MapLayerSetting, Boolean) -> Unit
) : ListAdapter<MapLayerSetting, MapLayerAdapter.LayerViewHolder>(LayerDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_map_layer_item, parent, false))

    override fun onBindViewHolder(holder: LayerViewHolder, position: Int) {
        val layer = getItem(position)
        // The old listener is removed before isChecked is set. Otherwise, binding a recycled row
        // would report the programmatic change to onCheckedChanged, possibly with the row's
        // previous layer.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.setText(layer.title)
        holder.check.setCompoundDrawablesRelativeWithIntrinsicBounds(layer.icon, 0, 0, 0)
        holder.check.isChecked = layer.selected
        holder.check.setOnCheckedChangeListener { _, isChecked -> onCheckedChanged(layer, isChecked) }
    }

    class LayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById(R.id.check_map_overlay_layer)
    }

    /**
     * Rows are matched by id and redrawn when the settings differ by equals. For example, a layer
     * whose selected flag flips keeps its row but is bound again.
     */
    private object LayerDiff : DiffUtil.ItemCallback<MapLayerSetting>() {
        override fun areItemsTheSame(oldItem: MapLayerSetting, newItem: MapLayerSetting) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MapLayerSetting, newItem: MapLayerSetting) = oldItem == newItem
    }
}
