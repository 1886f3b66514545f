package app.talnolor

import de.talnolor.data.history.History
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Starts the navigation of [connection] on [session] from the details screen once the user agreed to end the
 * navigation running (NavigationDialogs.requestStart).
 */
class NavigationStartCallback(
    val connection: Connection,
    val session: NavigationSession,
    val screen: ConnectionDetailsScreen
) : Runnable {
    override fun run() {
        session.stopNavigation(false)
        History.getActiveConnectionRepository().put(connection)
        screen.startNavigation(connection, session)
    }
}
