package app.talnolor

import androidx.room.Embedded
import androidx.room.Relation
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo

/**
 * A region abo with every PushEvent whose aboId equals its id.
 */
data class RegionAboWithEvents(
    @Embedded
    val abo: RegionPushAbo,
    @Relation(parentColumn = "id", entityColumn = "aboId")
    val events: List<PushEvent>,
) : PushEventCounter() {
    override fun getPushConfig(): MonitorSubscription
        = abo

    override fun getPushEvents(): List<PushEvent>
        = events
}
