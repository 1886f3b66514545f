package app.common.booking.model

import de.talnolor.booking.service.UsageDto

/**
 * A usage of a booking as the details screens show it.
 */
class UsageDetails(val usage: UsageDto) {

    companion object {
        fun from(usage: UsageDto) = UsageDetails(usage)
    }
}
