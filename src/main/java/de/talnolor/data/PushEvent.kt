package de.talnolor.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.CalendarDate

/**
 * One push message received for the abo [aboId]. [timestamp] is the time up to which the user has
 * seen the abo's messages; an event is new while that is unset or older than [received].
 */
@Entity(tableName = "push_event")
class PushEvent(
    val aboId: String,
    val received: CalendarDate,
    val message: String,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var timestamp: CalendarDate? = null

    val isNew: Boolean
        get() = timestamp?.let { it.compareWith(received) < 0 } ?: true
}
