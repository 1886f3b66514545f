package app.talnolor

import de.talnolor.booking.service.GeoLocation
import java.time.OffsetDateTime

/**
 * A usage's properties that tell a ride: when it started and ended (ISO timestamps) and where.
 */
interface Trip {
    val startTime: String?
    val endTime: String?
    fun getStartLocation(): GeoLocation?
    val endLocation: GeoLocation?
}

/** The epoch milliseconds of an ISO timestamp; null for none or one that does not parse. */
fun String?.toEpochMillis(): Long? =
    this?.let { runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull() }
