package app.talnolor

import de.talnolor.data.Location

/** A screen that takes the location picked in the location search (MultiCallback's case 4). */
interface LocationPickScreen {
    fun applyLocation(location: Location)
}
