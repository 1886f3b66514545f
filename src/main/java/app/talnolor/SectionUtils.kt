package app.talnolor

/**
 * Helpers over connection sections.
 */
object SectionUtils {
    /**
     * The number of stops of [section] (none for a section without stops); with [hideStopsWithoutTimes] the stops
     * that show neither an arrival nor a departure time are not counted.
     */
    @JvmStatic
    fun countStops(section: ConnectionSection, hideStopsWithoutTimes: Boolean): Int {
        val stops = section as? StopList ?: return 0
        var count = 0
        for (i in 0 until stops.stopCount) {
            val stop = stops.getStop(i)
            if (!hideStopsWithoutTimes || stop.arrivalTime >= 0 || stop.departureTime >= 0) {
                count++
            }
        }
        return count
    }
}
