package app.talnolor

import androidx.room.Embedded
import androidx.room.Relation
import de.talnolor.data.PushEvent
import de.talnolor.data.IntervalPushAbo

/**
 * A interval abo with every PushEvent whose aboId equals its id.
 */
data class AboWithEvents(
    @Embedded
    val abo: IntervalPushAbo,
    @Relation(parentColumn = "id", entityColumn = "aboId")
    val events: List<PushEvent>,
) : PushEventCounter() {
    override fun getPushConfig(): MonitorSubscription
        = abo

    override fun getPushEvents(): List<PushEvent>
        = events
}
