package app.talnolor

import de.talnolor.data.Location

/** A location asked to be shown on a map (MapViewModel.pendingLocation). */
data class MapLocationRequest(val location: Location?)
