package app.talnolor

/**
 * The time text of a stop row ([StopRowBuilder.getRealtimeText]): the departure time (the arrival
 * time at a stop without departure) with its realtime time, the delay shown when [needsDelay],
 * the cancellation when [error].
 */
class RealtimeTextProvider(
    private val row: StopRowBuilder,
    private val needsDelay: Boolean,
    private val error: Boolean
) : () -> CharSequence {

    override fun invoke(): CharSequence {
        val formatter = row.formatter!!
        val stop = row.stop
        val departure = stop.departureTime >= 0
        val time = if (departure) stop.departureTime else stop.arrivalTime
        val timeRT = if (departure) stop.rtDepartureTime else stop.rtArrivalTime
        val color = if (departure) stop.departureDelayColor else stop.arrivalDelayColor
        formatter.setShowDelay(needsDelay)
        formatter.setShowCancelation(error)
        return formatter.getFormattedTime(time, timeRT, timeRT >= 0, false, color)
    }
}
