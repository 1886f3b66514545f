package app.talnolor

/**
 * What a booking's details show of its usage: the status and, for a taxi, its car and driver.
 */
data class UsageDisplay(val status: UsageStatus?, val carInfo: String? = null, val driverInfo: String? = null)

/** Whether a usage is over (ended, cancelled or not assignable); an unknown status is not. */
fun UsageStatus?.isFinished(): Boolean = when (this) {
    UsageStatus.USAGE_ENDED, UsageStatus.USAGE_ENDED_AND_PRICE_AVAILABLE,
    UsageStatus.USAGE_CANCELED, UsageStatus.USAGE_NOT_ASSIGNABLE -> true
    else -> false
}
