package app.core.booking.model

import app.talnolor.UsageStatus

/**
 * The status of a booking as a booking entry shows it: the usage's status, the provider's state
 * (e.g. "APPROACHING" for a taxi) and its sub-state.
 */
class BookingStatus(@JvmField val state: UsageStatus?, @JvmField val label: String?, @JvmField val detail: String?) {
    companion object {
        /** A booking that could not be read. */
        @JvmField
        val ERROR = BookingStatus(null, "ERROR", null)
    }
}
