package app.talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.data.Location

/**
 * The map screen's navigation extension of the detailed location flyout, for the screen's activity and
 * view navigation. It has no body of its own for a location, so the flyout keeps its station table or
 * the next provider's content.
 */
class LocationNavigationExtension(
    private val activity: FragmentActivity,
    private val viewNavigation: ViewNavigation
) : LocationFlyoutExtension {
    override fun createContent(location: Location): FlyoutContent? = null

    override fun getTitleFor(location: Location): String? = null
}
