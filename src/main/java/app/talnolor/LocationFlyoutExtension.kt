package app.talnolor

import de.talnolor.data.Location

/**
 * Gives the detailed location flyout its content for the locations it knows: the flyout asks its
 * providers in turn, the first with content wins and may name the flyout's title.
 */
interface LocationFlyoutExtension {
    fun createContent(location: Location): FlyoutContent?
    fun getTitleFor(location: Location): String?
}
