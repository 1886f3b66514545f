package app.talnolor

import de.talnolor.data.Location

/** What the trip planner opens with besides the request: a location picked elsewhere (e.g. a nearby POI). */
class MapPlannerRequest {
    var location: Location? = null
}
