package de.talnolor.data

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.Connection
import app.talnolor.ConnectionRequestParams
import app.talnolor.MonitorSubscription
import app.talnolor.ParamsAbo
import de.talnolor.utils.PushUtils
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

    override val startLocationName: String?
        get() = reqParams.startLocation?.name

    override val destinationLocationName: String?
        get() = reqParams.targetLocation?.name

    /** The abo's days and time with its channels (PushUtils.getAddInfo), after its name when [withName]. */
    fun getDescription(context: Context, withName: Boolean): String {
        val info = PushUtils.getAddInfo(context, this)
        return if (withName && name != null) "$name, $info" else info
    }

    override fun createCopy(): ConnectionPushAbo =
        ConnectionPushAbo(connection, reqParams).also {
            copyFrom(it)
            it.checksum = checksum
            it.checksumAnyDay = checksumAnyDay
            it.isNavigationAbo = isNavigationAbo
        }
}
