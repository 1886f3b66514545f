package app.talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.MapConfigs
import de.talnolor.maps.data.MapConfiguration
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.util.concurrent.ConcurrentHashMap

/**
 * Feature switches of the app, read from its configuration (haf_config_merge, see [AppConfig]):
 * a flag is a configuration key, on when its value is "true" or "1".
 */
class FeatureFlags {

    private val config: AppConfig?
        get() = AppConfig.instance

    /** Every configured key with its value. */
    fun getValues(): Map<String, String> =
        config?.properties?.properties?.entries?.associate { it.key.toString() to it.value.toString() } ?: emptyMap()

    /** The value of the key, or null when it is not configured. */
    fun getValue(key: String): String? = config?.getProperty(key)

    fun getString(key: String, defaultValue: String): String = config?.getString(key, defaultValue) ?: defaultValue

    fun isEnabled(key: String, defaultValue: Boolean): Boolean = config?.getBoolean(key, defaultValue) ?: defaultValue

    companion object {
        @JvmField
        val instance = FeatureFlags()

        fun isEnabled(key: String, defaultValue: Boolean): Boolean = instance.isEnabled(key, defaultValue)

        /**
         * Whether the flag is on (off when not configured); reads the configuration from the context's
         * resources if the app has not loaded it yet.
         */
        @JvmStatic
        fun isEnabled(context: Context, key: String): Boolean {
            val config = AppConfig.instance ?: AppMainConfig(context.applicationContext, ConfigProperties(context))
            return config.getBoolean(key, false)
        }

        /** The map configurations made so far, by name (see MapConfigurationLoader). */
        @JvmField
        val cache: MutableMap<String, MapConfiguration> = ConcurrentHashMap()

        /** The app's switches, as the map configurations read them. */
        val featureFlags: FeatureFlags
            get() = instance

        /** The server's map layer configurations, where the app takes its map layers from the server (MAP_USE_SERVER_LAYERS). */
        fun flagsFor(context: Context): MapConfigs? =
            if (instance.isEnabled("MAP_USE_SERVER_LAYERS", false)) MapConfigs.load(context) else null

        /** The app's map options by configuration name: the raw resource haf_map_config (JSON). */
        fun optionsFor(context: Context): Map<String, MapOptions> =
            context.resources.openRawResource(R.raw.haf_map_config).bufferedReader().use { reader ->
                Json { ignoreUnknownKeys = true }.decodeFromString(MapSerializer(String.serializer(), MapOptions.serializer()), reader.readText())
            }
    }
}
