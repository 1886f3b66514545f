package app.talnolor

/**
 * Whether the app's ticketing is switched on (config key TICKETING_ENABLED, see ErrorFilter).
 */
object TicketingUtils {
    @JvmStatic
    fun isAvailable(): Boolean = ErrorFilter.isEnabled()
}
