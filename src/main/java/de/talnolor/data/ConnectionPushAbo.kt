package de.talnolor.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.Connection
import app.talnolor.ConnectionRequestParams
import app.talnolor.MonitorSubscription
import app.talnolor.ParamsAbo
import java.util.UUID

/**
 * Push abo for one connection: the connection itself and the request that found it. The checksums
 * identify the connection at the subscription server (for its day and for any day).
 */
@Entity(tableName = "connection_abo")
class ConnectionPushAbo(
    val connection: Connection,
    override val reqParams: ConnectionRequestParams,
) : MonitorSubscription(), ParamsAbo {
    @PrimaryKey
    override var id: String = UUID.randomUUID().toString()

    var checksum: String? = null

    var checksumAnyDay: String? = null

    var isNavigationAbo: Boolean = false

    override fun createCopy(): ConnectionPushAbo =
        ConnectionPushAbo(connection, reqParams).also {
            copyFrom(it)
            it.checksum = checksum
            it.checksumAnyDay = checksumAnyDay
            it.isNavigationAbo = isNavigationAbo
        }
}
