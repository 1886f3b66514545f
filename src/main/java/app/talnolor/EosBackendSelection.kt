package app.talnolor

import android.app.Activity
import de.talnolor.ticketing.TicketEosConnector

/**
 * What follows the ticket shop's backend selection dialog.
 */
object EosBackendSelection {
    /**
     * Once the user has chosen a backend, the connector is set up with it; a dialog closed without
     * a choice leaves the connector as it is, so the choice is asked for again at the next start.
     */
    @JvmStatic
    fun onDialogDismissed(activity: Activity, connector: TicketEosConnector) {
        if (!connector.isBackendSelectionRequired(activity)) {
            TicketBackendSelector.selectBackend(activity, connector)
        }
    }
}
