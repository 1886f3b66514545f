package app.talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryRepository
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.LocationRevitalizer
import de.talnolor.utils.RequestParamsRevitalizer
import de.talnolor.utils.Revitalizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Brings the locations of the history up to date with the journey-planning server (after an
 * update of the app or of the server's protocol): each location of the location history and of the
 * stored requests is looked up again by name and type (LocMatch); a match of the same name and
 * type replaces the stored data, keeping the name the user saw. Locations without such a match
 * stay as they are.
 */
class HistorySyncFetcher(context: Context) {

    private val context: Context = context.applicationContext ?: context

    suspend fun fetch() = withContext(Dispatchers.IO) {
        sync(History.getLocationHistoryRepository(), SmartLocationRevitalizer())
        sync(History.getRequestParamsHistoryRepository(), RequestParamsRevitalizer())
    }

    private suspend fun <T> sync(repository: HistoryRepository<T>, revitalizer: Revitalizer<T>) {
        val extracted = repository.extractLocations(revitalizer)
        if (extracted.isEmpty()) return
        // Every extracted location goes back, looked up or not, so that no history item is dropped.
        val revived = HashMap<String, Location>(extracted)
        for ((key, location) in extracted) {
            lookUp(location)?.let { revived[key] = it }
        }
        repository.applyRevitalizedLocations(revitalizer, revived, true)
    }

    private suspend fun lookUp(location: Location): Location? {
        if (location.name.isNullOrEmpty()) return null
        val request = LocationSearchParams()
        request.location = location
        request.maxHits = 1
        val match = try {
            LocationRequestTask(context, request).search().firstOrNull()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        return match?.takeIf { it.name == location.name && it.type == location.type }
    }

    /**
     * The location of a location history entry, through [LocationRevitalizer].
     */
    private class SmartLocationRevitalizer : Revitalizer<SmartLocation> {
        private val locationRevitalizer = LocationRevitalizer()

        override fun applyRevitalizedLocations(
            original: SmartLocation,
            extractedLocations: Map<String, Location>,
            keepMissingLocations: Boolean
        ): SmartLocation? {
            val location = locationRevitalizer.applyRevitalizedLocations(original.location, extractedLocations, keepMissingLocations)
                ?: return null
            return if (location === original.location) original else original.copy(location = location)
        }

        override fun extractLocations(original: SmartLocation, extractedLocations: MutableMap<String, Location>) {
            locationRevitalizer.extractLocations(original.location, extractedLocations)
        }
    }
}
