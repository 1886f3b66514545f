package app.talnolor

import de.talnolor.data.Location

/**
 * Starts the refinement of a location the user picked that is not exact yet (e.g. a contact's
 * address): the verify screen resolves it and returns the result to [callback].
 */
object LocationSearchStarter {
    @JvmStatic
    fun start(navigation: ViewNavigation, location: Location, callback: LocationSearchCallback, locatingType: Int) {
        LocationVerifyFragment.show(navigation, location, callback, locatingType)
    }
}
