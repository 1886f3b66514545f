package app.talnolor

import android.content.Context
import android.os.Bundle

/**
 * The registered [ValueProvider]s by key (filled at app start from the runtime config providers
 * named in the string resources).
 */
object ProviderStore {

    @JvmField
    val providers: MutableMap<String, ValueProvider<*>> = java.util.concurrent.ConcurrentHashMap()

    /**
     * The value of the provider registered under the key, or null when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getValue(context: Context, key: String, config: Bundle?): T? {
        val provider = providers[key] ?: return null
        return provider.getValue(context, config ?: Bundle()) as T?
    }

    /**
     * The value of a provider that itself supplies a provider or factory.
     */
    suspend fun <T> getProvider(context: Context, key: String, config: Bundle?): T? = getValue(context, key, config)
}
