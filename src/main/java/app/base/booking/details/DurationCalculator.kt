package app.base.booking.details

/**
 * The whole minutes from a start to an end time, both in epoch milliseconds.
 */
object DurationCalculator : (Long, Long) -> Long {
    override fun invoke(start: Long, end: Long): Long = (end - start) / 60_000L
}
