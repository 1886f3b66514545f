package app.talnolor

import de.talnolor.tracking.Webbug

/**
 * Map screen helpers: [selectFavorite] tracks a tap on a map preview (the preview's click
 * receiver), by the map configuration's name.
 */
object MapScreenUtils {
    @JvmStatic
    fun selectFavorite(configName: String) {
        Webbug.trackEvent("map-preview-clicked", Webbug.Param("type", configName))
    }
}
