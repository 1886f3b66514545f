/*
 * Turns the location history into a stream of resolved favorite locations. A LiveData observer on
 * the main thread pushes each distinct history list into a channel. For each list received, it
 * emits an empty list, then resolves each favorite and emits a new snapshot after each success.
 * The observer is removed on the main thread once collection ends.
 */
package app.talnolor

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.utils.doTillItsTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

class FavoritesCollector(
    private val config: MapConfiguration,
    private val context: Context,
) {
    suspend fun FlowCollector<List<SmartLocation>>.collect() {
        // CONFLATED keeps only the newest history list, so lists that arrive while favorites are
        // still resolving collapse into the latest one.
        val channel = Channel<List<HistoryItem<SmartLocation>>>(Channel.CONFLATED)
        val historyRepo = if (config.showFavorites) {
            History.getLocationHistory()
        } else {
            History.getQuickAccessLocationHistory()
        }
        val observer = Observer<List<HistoryItem<SmartLocation>>> { channel.trySend(it) }
        // observeForever must run on the main thread, and the distinct LiveData is kept so this
        // same instance can be unsubscribed later.
        val distinctItems = withContext(Dispatchers.Main.immediate) {
            historyRepo.liveItems.distinctUntilChanged().also { it.observeForever(observer) }
        }

        val collectedFavorites = ArrayList<SmartLocation>()

        try {
            for (favorite in channel) {
                collectedFavorites.clear()
                // Emitting an empty list first drops the previous list's favorites before the new
                // ones are resolved.
                emit(collectedFavorites.toList())

                val favoritesToRefresh = favorite.filter { it.isFavorite }.map { it.data as SmartLocation }
                for (loc in favoritesToRefresh) {
                    var updatedLocation: SmartLocation? = null
                    // Resolve the favorite's location, retrying up to three times
                    doTillItsTrue(3, 10.seconds) {
                        updatedLocation = loc.location.resolveLocation(context, true).getOrNull()?.let {
                            loc.copy(it)
                        }
                        updatedLocation != null
                    }
                    updatedLocation?.let {
                        collectedFavorites += it
                        emit(collectedFavorites.toList())
                    }
                }
            }
        } finally {
            // The collecting coroutine may already be cancelled here, so the removal is launched
            // in GlobalScope rather than suspended on.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                distinctItems.removeObserver(observer)
            }
        }
    }
}
