package app.talnolor

import android.content.Context
import android.os.Bundle

/**
 * Supplies a value (a screen, a factory, a token ...) under a key. The app registers providers in
 * the [ProviderStore]; callers ask the store by key.
 */
interface ValueProvider<T> {

    val key: String

    suspend fun getValue(context: Context, config: Bundle): T
}
