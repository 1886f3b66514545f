package app.talnolor

import de.talnolor.data.Journey

/**
 * What the live map limits its trains to: the connection and the journey shown on the map, each
 * null when none is shown or the live map does not filter by it.
 */
data class LiveMapFilterState(
    val connectionSelection: Connection?,
    val journeySelection: Journey?
)
