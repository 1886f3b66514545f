package app.talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import org.json.JSONArray

/**
 * The location history as the startup's location prefetch ([LocationPrefetchTask]) fills it: the
 * default locations of an asset, completed by the sources of locations and then inserted.
 */
class HistoryTracker(private val context: Context) {

    enum class HistoryAction { LOAD }

    /** The locations loaded so far, to be completed by the sources. */
    private val loaded = ArrayList<Location>()

    /** Loads the locations of the asset [fileName] (a JSON list of serialized locations), if the app has it. */
    fun load(action: HistoryAction, fileName: String) {
        val text = try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: java.io.IOException) {
            return
        }
        val list = JSONArray(text)
        for (i in 0 until list.length()) {
            Location.deserialize(list.getString(i))?.let { loaded.add(it) }
        }
    }

    /** The loaded locations as the first of [sources] that knows each gives it; fails when a source fails. */
    suspend fun loadLocations(sources: Array<LocationSource>): Result<List<Location>> = runCatching {
        loaded.map { location -> sources.firstNotNullOfOrNull { it.lookUp(location) } ?: location }
    }
}

/** The location history that [LocationPrefetchTask] loads into. */
fun getLocationHistory(context: Context) = HistoryTracker(context)

/** Inserts the prefetched [locations] into the location history (for [task]). */
fun insertLocations(locations: List<Location>, task: ActivityTask) {
    History.getLocationHistory().addItems(locations.map { SmartLocation(it) })
}
