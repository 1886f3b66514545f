package de.talnolor.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.ConnectionRequestParams
import app.talnolor.MonitorSubscription
import app.talnolor.ParamsAbo
import java.util.UUID

/**
 * Push abo for the connections that a request finds within an interval of time.
 */
@Entity(tableName = "interval_abo")
class IntervalPushAbo(
    override val reqParams: ConnectionRequestParams,
) : MonitorSubscription(), ParamsAbo {
    @PrimaryKey
    override var id: String = UUID.randomUUID().toString()

    override fun createCopy(): IntervalPushAbo = IntervalPushAbo(reqParams).also { copyFrom(it) }
}
