/*
 * Describes one map layer entry, with equals and hashCode both built on id, title, icon and
 * selected.
 */
package app.talnolor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class MapLayerSetting(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val id: String,
    var selected: Boolean
) {
    /**
     * Folds id, title and icon together with multiplier 31, then adds 1 if selected; since
     * selected is a var, changing it changes the hash.
     */
    override fun hashCode() = 31 * (31 * (31 * id.hashCode() + title) + icon) + if (selected) 1 else 0

    override fun toString() = "MapLayerSettingModel(id=$id, title=$title, icon=$icon, selected=$selected)"

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is MapLayerSetting -> false
            id != other.id -> false
            title != other.title -> false
            icon != other.icon -> false
            selected != other.selected -> false
            else -> true
        }
    }
}
