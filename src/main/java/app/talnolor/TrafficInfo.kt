package app.talnolor

import de.talnolor.data.Location
import java.util.Vector

/**
 * Traffic reports along an individual section: the stretches they concern, drawn on the map, and
 * the places they name.
 */
class TrafficInfo {
    @JvmField
    var segments: RouteSegments? = null

    @JvmField
    var locations: Vector<Location>? = null
}
