package app.talnolor

import android.content.Context
import de.talnolor.ticketing.TicketEosConnector

/**
 * The app's life as a whole, set up by the application at start with the ticket shop connector
 * (null when the app has no shop).
 */
class AppLifecycle private constructor(
    @JvmField val context: Context,
    @JvmField val ticketEosConnector: TicketEosConnector?
) {
    companion object {
        @JvmStatic
        lateinit var instance: AppLifecycle
            private set

        @JvmStatic
        fun init(context: Context, ticketEosConnector: TicketEosConnector?) {
            instance = AppLifecycle(context, ticketEosConnector)
        }
    }
}
