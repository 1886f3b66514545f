package app.talnolor

import de.talnolor.data.Location

/**
 * Takes a location chosen outside the request fields (map, take-me-there, history) as start (id 100)
 * or target (id 200) of a request.
 */
interface MapScreenFactory {
    fun onLocationSelected(location: Location, id: Int)
}
