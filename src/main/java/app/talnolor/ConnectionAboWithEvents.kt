/*
 * Room result that pairs a push subscription row with every PushEvent whose aboId equals the
 * subscription's id, for PushEventCounter.
 */
package app.talnolor

import androidx.room.Embedded
import androidx.room.Relation
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.PushEvent

data class ConnectionAboWithEvents(
    @Embedded
    val abo: ConnectionPushAbo,
    @Relation(parentColumn = "id", entityColumn = "aboId")
    val events: List<PushEvent>,
) : PushEventCounter() {
    /**
     * The embedded abo itself serves as the MonitorSubscription.
     */
    override fun getPushConfig(): MonitorSubscription
        = abo

    override fun getPushEvents(): List<PushEvent>
        = events
}
