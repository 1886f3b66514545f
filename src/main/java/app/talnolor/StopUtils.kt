package app.talnolor

import de.talnolor.data.Stop

object StopUtils {
    /**
     * The time of a stop (departure or arrival) in the form the model gives it, the realtime one
     * where the stop has it, else the planned one; negative when the stop has none.
     */
    @JvmStatic
    fun getStopTime(stop: Stop, departure: Boolean): Int {
        val realtime = if (departure) stop.rtDepartureTime else stop.rtArrivalTime
        return if (realtime >= 0) realtime else if (departure) stop.departureTime else stop.arrivalTime
    }
}
