package app.base.booking.details

import de.talnolor.booking.viewmodel.TierBookingDetailsViewModel.UsageState

/**
 * Maps the usage's value with [map] once the usage's state is known (active or past); null before.
 */
class UsageStateMapper<T, R>(private val map: (T?) -> R?) : (T?, UsageState?) -> R? {
    override fun invoke(value: T?, state: UsageState?): R? =
        if (state == UsageState.ACTIVE || state == UsageState.PAST) map(value) else null
}
