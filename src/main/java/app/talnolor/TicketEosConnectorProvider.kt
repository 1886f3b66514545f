/*
 * Supplies the ticket connector from ServiceLocator when the availability check for 3 passes,
 * otherwise null.
 */
package app.talnolor

import de.talnolor.ticketing.TicketEosConnector
import kotlin.jvm.internal.Lambda

class TicketEosConnectorProvider : Lambda<TicketEosConnector?>(0), Function0<TicketEosConnector?> {

    override fun invoke(): TicketEosConnector? {
        return if (ServiceLocator.isAvailable(3)) ServiceLocator.get(TicketEosConnector::class.java) else null
    }

    companion object {
        /**
         * JvmField exposes the shared instance as a plain static field.
         */
        @JvmField
        val INSTANCE = TicketEosConnectorProvider()
    }
}
