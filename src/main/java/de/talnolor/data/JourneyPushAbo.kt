/*
 * Stores a subscription to one journey as a Room row keyed by a random UUID string. The start and
 * destination names come from the boarding and alighting locations, and the abo's name comes from
 * the journey itself. createCopy carries those four fields over to the new abo.
 */
package de.talnolor.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.CalendarDate
import app.talnolor.MonitorSubscription
import java.util.UUID

/**
 * Push abo for one journey (a train or bus run), kept with the part of it the user rides.
 */
@Entity(tableName = "journey_abo")
class JourneyPushAbo(
    val journey: Journey,
) : MonitorSubscription() {
    @PrimaryKey
    override var id: String = UUID.randomUUID().toString()

    var journeyDepartureLocation: Location? = null

    var journeyArrivalLocation: Location? = null

    var journeyDepartureTime: CalendarDate? = null

    var journeyArrivalTime: CalendarDate? = null

    override val startLocationName: String?
        get() = journeyDepartureLocation?.name

    override val destinationLocationName: String?
        get() = journeyArrivalLocation?.name

    override val name: String?
        get() = journey.name

    override fun createCopy(): JourneyPushAbo =
        JourneyPushAbo(journey).also {
            copyFrom(it)
            it.journeyDepartureLocation = journeyDepartureLocation
            it.journeyArrivalLocation = journeyArrivalLocation
            // The times are wrapped in new CalendarDate objects rather than handed over. The copy
            // still shares the journey and both locations with this abo.
            it.journeyDepartureTime = journeyDepartureTime?.let { time -> CalendarDate(time) }
            it.journeyArrivalTime = journeyArrivalTime?.let { time -> CalendarDate(time) }
        }
}
