package app.talnolor

import de.talnolor.data.Location

/**
 * The state of the emergency location (see [LocationStateMapper]): the found location, if any, and
 * the status (1 = locating, 2 = location found, 3 = no location).
 */
class EmergencyLocationState(val location: Location?, val status: Int)
