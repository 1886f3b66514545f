package de.talnolor.maps.pojo

/**
 * Offline tiles of a map provider: the folder (under the app's tiles directory) holding them.
 */
data class OfflineSupport(
    val basePackage: String? = null,
)
