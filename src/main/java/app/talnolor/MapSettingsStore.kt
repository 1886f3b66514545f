@file:JvmName("MapSettingsStore")

package app.talnolor

import de.talnolor.maps.data.MapConfiguration

/**
 * The persistent store of one group of map settings ("mobilitymapsettings", "livemapsettings_<id>")
 * for this map configuration: each configuration, and each persistence version of its fields,
 * keeps its own settings. Without a configuration the group's name alone names the store.
 */
fun MapConfiguration?.settingsStore(name: String): KeyValueStore {
    val storeName = if (this == null) name else "mapsettings_${key}_${persistenceVersionCode}_$name"
    return AppConstants.getStore(storeName)
}
