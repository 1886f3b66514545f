package app.talnolor

import android.content.Context
import de.talnolor.maps.data.MapConfiguration

/**
 * The app's map configurations by name: those made so far (the cache of MapConfigurationLoader)
 * and the names the raw resource haf_map_config defines.
 */
object MapConfigurations {
    @JvmStatic
    val byKey: MutableMap<String, MapConfiguration>
        get() = FeatureFlags.cache

    /** Whether haf_map_config holds a map configuration of this name. */
    @JvmStatic
    fun contains(context: Context, key: String?): Boolean =
        key != null && FeatureFlags.optionsFor(context).containsKey(key)
}
