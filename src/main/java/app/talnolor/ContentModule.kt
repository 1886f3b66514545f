package app.talnolor

import de.talnolor.data.Location

/**
 * One module of a location's content template (address, opening hours, phone, image...): shows
 * its part of the location.
 */
interface ContentModule {
    /**
     * Shows the module's data of [location]; returns whether the module is visible (has data).
     */
    fun bindLocation(location: Location): Boolean
}
