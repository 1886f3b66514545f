package app.talnolor

import androidx.lifecycle.LifecycleOwner
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.DeferredCallback
import de.talnolor.utils.awaitDeferred

/**
 * Puts the enriched form of [connection] (Connection.enrichAsync) on the details screen's map in place of the
 * connection, while the map still shows it.
 */
class EnrichedConnectionCallback(
    val screen: ConnectionDetailsScreen,
    val connection: Connection,
    val owner: LifecycleOwner
) : DeferredCallback<Connection> {
    override fun run(result: Connection) {
        val mapViewModel = screen.mapViewModel ?: return
        if (result === connection || screen.currentConnection !== connection) {
            return
        }
        mapViewModel.removeFromMap(connection)
        screen.currentConnection = result
        mapViewModel.addToMapAsync(result).awaitDeferred(MapConnectionCallback(screen, result), owner)
    }
}
