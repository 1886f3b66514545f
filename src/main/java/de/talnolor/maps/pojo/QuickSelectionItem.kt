package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * One toggle of the mobility map's quick selection: a map layer (with the key of its map server
 * layer), or a setting.
 */
@Serializable
data class QuickSelectionItem(
    val enabled: Boolean = false,
    val layerRef: LayerRef? = null,
    val settingsRef: SettingsRef? = null,
    val haitiRef: HaitiLayer? = null,
) {
    val isEnabled: Boolean get() = enabled
}

/** A map layer named by a quick selection item. */
@Serializable
data class LayerRef(
    val id: String? = null,
    val haitiKey: String? = null,
    val productMask: Int? = null,
)

/** A setting named by a quick selection item. */
@Serializable
data class SettingsRef(
    val id: String? = null,
)
