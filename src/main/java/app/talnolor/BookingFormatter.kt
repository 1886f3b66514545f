package app.talnolor

/**
 * The texts of a booking's details: its id, the vehicles sent, the time a usage has run and the
 * duration of a ride.
 */
interface BookingFormatter {
    fun formatId(id: String?): String?
    fun formatVehicleInfo(count: Int?, label: String?): String?
    fun formatElapsedTime(seconds: Int?): String?
    fun formatDuration(durationMinutes: Int?): String?
}
