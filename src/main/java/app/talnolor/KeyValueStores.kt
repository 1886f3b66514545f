@file:JvmName("KeyValueStores")

package app.talnolor

/**
 * The app's key-value store of the given name (see [AppConstants.getStore]).
 */
fun getMap(name: String): KeyValueStore = AppConstants.getStore(name)
