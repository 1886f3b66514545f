package app.talnolor

import androidx.annotation.DrawableRes

/**
 * A map mode in the mode list of [MapMaterialPickerFragment] ([ModeSelectAdapter]): its id, its name, its preview
 * image and whether it is the map's mode now.
 */
data class MapModeSelectItem(
    val id: String,
    val title: String,
    val selected: Boolean,
    @DrawableRes val iconResId: Int
)
