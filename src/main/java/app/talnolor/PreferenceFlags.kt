/*
 * Reads string flags from the lazily fetched DEBUG store; only "1" counts as on.
 */
package app.talnolor

val preferenceStore = lazy(DebugFlagSupplier)

fun getPreference(prefKey: String): String? = (preferenceStore.value as KeyValueStore)[prefKey]

fun isPreferenceOn(prefKey: String): Boolean = getPreference(prefKey) == "1"
