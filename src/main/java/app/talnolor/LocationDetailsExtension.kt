package app.talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * The map screen's location details extension of the detailed location flyout. It has no body of its
 * own for a location, so the flyout keeps its station table or the next provider's content.
 */
class LocationDetailsExtension(private val context: Context) : LocationFlyoutExtension {
    override fun createContent(location: Location): FlyoutContent? = null

    override fun getTitleFor(location: Location): String? = null
}
