package app.talnolor

/**
 * Whether the app's ticketing is switched on (config key TICKETING_ENABLED, see TicketingConfig).
 */
object TicketingUtils {
    @JvmStatic
    fun isAvailable(): Boolean = TicketingConfig.isEnabled()
}
