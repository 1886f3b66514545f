package app.talnolor

import de.talnolor.data.Journey

/** Told the outcome of a [VehicleLocator] lookup: the journey found, or a failure. */
interface JourneyListener {
    fun onJourney(journey: Journey)

    fun onFailure()
}
