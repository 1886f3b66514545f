package app.talnolor

import de.talnolor.data.Location

/**
 * A location tapped in a history tab of the departure board's request (StationBoardTabs) becomes
 * the board's station (the presenter's station slot, 600).
 */
class StationProxyHolder(private val stationProxy: LocationSelectionListener?) : (Location) -> Unit {
    override fun invoke(location: Location) {
        stationProxy?.onLocationSelected(location, 600)
    }
}
