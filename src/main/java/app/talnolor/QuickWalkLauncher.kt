/*
 * Shows a walking connection from the device's current position to a chosen location on the map.
 * The launcher starts a job on its own thread. The job asks the position resolver for the
 * location, then starts a journey search from its location callback, and the search callbacks draw
 * the first connection. A single-count latch keeps run() blocked until one of the callbacks ends
 * the attempt, so the thread stays alive until the request has finished.
 */
package app.talnolor

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.CurrentPositionResolver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch

class QuickWalkLauncher
(private val activity: FragmentActivity, private val permissionLauncher: ActivityResultLauncher<Array<String>>, private val mapViewModel: MapViewModel) {

    // Holds only the most recently started job; starting another just replaces this reference.
    var requestJob: QuickWalkRequestJob? = null

    /**
     * Shows the walk from the current position to [destination] on the map: the job finds the
     * position (asking for the permission if need be) and searches the connection on a thread of
     * its own, as its run() blocks until the outcome.
     */
    fun requestReachability(destination: Location) {
        val job = QuickWalkRequestJob(activity, destination, mapViewModel, permissionLauncher)
        requestJob = job
        Thread(job, "QuickWalk").start()
    }

    class QuickWalkRequestJob(private val activity: ComponentActivity, private val destination: Location, private val mapViewModel: MapViewModel, activityResultLauncher: ActivityResultLauncher<Array<String>>) : EmptyCallback(), Runnable, LocationSelectionListener {

        var activeRequest: JourneyRequest? = null

        /**
         * The resolver reports back to this job as its LocationSelectionListener, and its wait and
         * error dialogs are turned off so the lookup shows no dialogs.
         */
        val positionResolver: CurrentPositionResolver =
                CurrentPositionResolver(
                    activity,
                    activityResultLauncher,
                    PermissionRationaleChecker(activity),
                    this,
                    0
                ).setShowWaitDialog(false)
                        .setShowErrorDialog(false)

        /**
         * Released by a load error, a search callback, a null or cancelled location, or onCancel;
         * countDown calls after the first have no effect.
         */
        val doneLatch = CountDownLatch(1)

        var cancelled = false

        override fun onLoadError(errorResult: LoadError?) {
            doneLatch.countDown()
            mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
        }

        override fun onSearchStarted(mode: SearchListener.SearchMode?, connections: ConnectionList?) {

            // Only a real search with at least one connection is drawn; any other mode or an empty
            // list just releases the latch below.
            if (!cancelled && mode == SearchListener.SearchMode.SEARCH && connections != null && connections.items.size > 0) {
                mapViewModel.select(null)

                val connection = connections.items[0]
                // Add connection to map
                @Suppress("DeferredResultUnused")
                GlobalScope.launch {
                    val bounds = mapViewModel.addToMapAsync(connection).await()
                    bounds?.let {
                        mapViewModel.zoom(bounds)
                    }
                }

                // Highlight first section
                connection?.takeIf { it.sectionCount > 0 }?.let {
                    val section = it.getSection(0)
                    mapViewModel.showConnection(
                        it,
                        section,
                        true,
                        true,
                        true
                    )
                }
            }
            doneLatch.countDown()
        }

        override fun onLocationSelected(location: Location?, which: Int) {
            if (location == null) {
                mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
                doneLatch.countDown()
            } else if (!cancelled) {
                // Searches from the found position to the destination; the latch is not released
                // here but by the search's own callbacks.
                val requestParams = ConnectionRequestParams(location, destination, CalendarDate(0))
                requestParams.requestTag = "RQ_QUICK_WALK"
                // Picks the offline source when the app is configured for offline search, and the
                // online one otherwise.
                val source =
                    if (MainConfig.instance.searchMethod == MainConfig.SearchMethod.OFFLINE)
                        OfflineDataSource(activity)
                    else
                        OnlineTariffDataSource(activity)
                activeRequest = JourneyRequest(source, requestParams)
                activeRequest?.apply {
                    addListener(this@QuickWalkRequestJob)
                    start()
                }
            } else {
                doneLatch.countDown()
            }
        }

        override fun onCancel() {
            doneLatch.countDown()
        }

        override fun run() {
            positionResolver.startOnNewThread()
            try {
                doneLatch.await()
            } catch (e: InterruptedException) {
                // Interrupting the waiting thread cancels the running journey search, if one was
                // started.
                activeRequest?.job?.cancel()
            }
        }

    }
}
