/*
 * Seeds location history with initial locations when the app is first started or updated, each
 * case gated by a config flag, or when a stored failure flag is true. An alert is shown in
 * parallel while loading runs. Outcome flags are written to the initial_locations map.
 */
package app.talnolor

import androidx.appcompat.app.AppCompatActivity
import de.talnolor.spf.R
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.alert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationPrefetchTask(isFirstStart: Boolean, hafUpdated: Boolean) :
    ActivityTask(ServiceTaskType.LOCATION_PREFETCH) {
    override suspend fun run(activity: AppCompatActivity) {
        if (prefetchNeeded) {
            return coroutineScope {
                // The alert runs in its own child job so it does not block loading; if prefetching
                // throws, coroutineScope cancels this job as well.
                val dialogJob =
                    launch {
                        alert(
                            activity,
                            Text.FromResource(R.string.haf_history_update_title),
                            Text.FromResource(R.string.haf_history_update_text),
                            null
                        )
                    }

                prefetchInitialLocations(activity)

                dialogJob.cancel()
            }
        }

        locations.put("initial_locations_failed", initialLocationsFailed.toString())
    }

    private suspend fun prefetchInitialLocations(activity: AppCompatActivity) {
        val source = LocationSource()
        val history = getLocationHistory(activity)

        // Bundled default locations are loaded into history only when
        // HISTORY_INSERT_LOCATIONS_LOC_SEARCH is off.
        if (!insertOnLocSearch) {
            history.load(HistoryTracker.HistoryAction.LOAD, "history_default_locations.json")
        }

        history
            .loadLocations(arrayOf(source))
            .onSuccess { locations ->
                withContext(Dispatchers.IO) {
                    insertLocations(locations, this@LocationPrefetchTask)
                }
                this@LocationPrefetchTask.locations.put("initial_locations_failed", "false")
            }.onFailure {
                // A failure is recorded here only when that flag is on; otherwise the stored value
                // is left as it was.
                if (insertOnLocSearch) {
                    locations.put("initial_locations_failed", "true")
                }
            }
    }

    val locations = AppConstants.getMap("initial_locations")
    /**
     * Read once at construction, so writes to the map during run don't change this value.
     */
    val initialLocationsFailed = locations.get("initial_locations_failed").toBoolean()
    val prefetchNeeded =
        (
            isFirstStart &&
                AppMainConfig.instance
                    .getBoolean("HISTORY_INSERT_LOCATIONS_FIRST_START", false)
        ) ||
            (
                hafUpdated &&
                    AppMainConfig.instance
                        .getBoolean("HISTORY_INSERT_LOCATIONS_UPDATE", false)
            ) ||
            initialLocationsFailed
    val insertOnLocSearch =
        AppMainConfig.instance
            .getBoolean("HISTORY_INSERT_LOCATIONS_LOC_SEARCH", true)
}
