/*
 * Runs a location search for suggestions. Each query builds a LocationSearchParams from the typed
 * name and the optional position, then hands it to a request task that the subclass creates. The
 * task's callbacks become posted results and error messages. When useLocation is set, the request
 * asks for type 1 and only type 1 results are kept. Every post from the callback is skipped once
 * the search is cancelled, and cancel is forwarded to the running task held in job.
 */
package app.talnolor

import android.content.Context

import androidx.annotation.WorkerThread

import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.LocationUtils

/**
 * Abstract search class used for location search suggestions.
 */
abstract class AbstractLocationSearch(
    context: Context,
    delay: Int,
    useLocation: Boolean,
    disableFilter: Boolean,
    val profileId: String,
    val profileName: String
) : DelayedSearchHandler(context, delay, 1, useLocation, disableFilter) {

    /**
     * A single search run; subclasses only supply createRequest, and resultMode and searchType go
     * into each suggestion and into maxHits.
     */
    abstract inner class LocationSearchCallback(
        val resultMode: SearchSuggestion.Source,
        val searchType: Int,
        val showEmptyMessage: Boolean
    ) : SearchTask() {

        /**
         * Holds the task started by the latest performSearch so that cancel can reach it; it stays
         * null until a search has started.
         */
        var job: LocationRequestTask? = null

        @WorkerThread
        override fun performSearch(name: String, position: GeoPositioning?) {
            // postResult(true) is sent before the request starts, while the error, no-results and
            // cancel callbacks below send postResult(false).
            postResult(true)
            if (!cancelled) errorMessage.postValue(null)

            // The name is wrapped with type 0, and the copy below keeps every field except the
            // type, which becomes 1 when useLocation is set and otherwise stays 0.
            val location = Location(name, 0)
            val request = LocationSearchParams()
            // position based searches only ask for type 1 locations
            request.location = Location(
                location.name,
                if (useLocation) 1 else location.type,
                location.geoPoint,
                location.altitude,
                location.stationNumber,
                location.provider,
                location.distance,
                location.remoteId,
                location.isToRefine,
                location.icon,
                location.iconResource,
                location.productMask,
                location.wasCurrentPosition,
                location.accuracyInMeters,
                location.infotexts,
                location.interAppUrl,
                location.websiteURL,
                location.dataGrids,
                location.extraData,
                location.mainMast,
                location.isMapSelectable,
                location.tariff,
                location.extCont,
                location.description,
                location.contentStyle,
                location.mapDisplayMode,
                location.mapMarkerContentStyleTemplateId,
                location.isFavorable,
                location.isUpToDate,
                location.products,
                location.childLocations,
                location.floorInfo,
                null
            )
            request.point = position?.point
            request.accuracy = LocationUtils.getAccuracyInMeters(position)
            // searchType is passed on as the hit limit.
            request.maxHits = searchType
            request.allowedExternalModuleType = profileName
            request.allowedIdProfile = profileId

            // The task is stored before its listener is set and before it starts, so a cancel that
            // arrives while the request runs reaches the worker.
            val task = createRequest(request)
            job = task
            task.setListener(Callback())
            task.start()
        }

        /**
         * The result of the base cancel is returned unchanged, and the worker is cancelled after
         * it, even when the base call returns false.
         */
        override fun cancel(): Boolean {
            return super.cancel().also {
                // pass cancel to worker
                job?.cancel()
            }
        }

        abstract fun createRequest(request: LocationSearchParams): LocationRequestTask

        inner class Callback : SearchResultCallback {
            override fun onResults(locations: List<Location>) {
                // Each kept location's index in the filtered list becomes its suggestion position,
                // so with useLocation on, inputs of types [1, 2, 1] give positions 0 and 1.
                val result = locations
                    // only type 1 locations are used when searching by position
                    .filter { !useLocation || it.type == 1 }
                    .foldIndexed(SearchResult()) { index, acc, element ->
                        acc.apply { add(SearchSuggestion(element, resultMode, index)) }
                    }

                if (!cancelled) {
                    results.postValue(result)
                }

                // The empty check uses the unfiltered list, so if every hit is dropped by the type
                // filter, an empty result is posted but no empty message appears.
                val errorMessage =
                    if (showEmptyMessage && locations.isEmpty())
                        context.getString(R.string.haf_locationadapter_empty)
                    else null

                if (!cancelled) {
                    this@AbstractLocationSearch.errorMessage.postValue(errorMessage)
                }
            }

            /**
             * The formatted error is posted only while the search is still live, but
             * postResult(false) is sent either way.
             */
            override fun onError(result: LoadError) {
                val errorMessage = ErrorMessageFormatter.formatErrorForOutput(context, result)
                if (!cancelled) {
                    this@AbstractLocationSearch.errorMessage.postValue(errorMessage)
                }
                postResult(false)
            }

            override fun onNoResults() {
                postResult(false)
            }

            override fun onCancel() {
                postResult(false)
            }
        }
    }
}
