package app.talnolor

import android.content.Context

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
    }
}
