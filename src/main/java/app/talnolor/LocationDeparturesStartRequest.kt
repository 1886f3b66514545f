/*
 * Loads the station board for the request through a repository and reports the outcome to the page
 * on the UI thread through ListStateRunnable, passing 2 in both cases.
 */
package app.talnolor

import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the departures of a location and hands the result or the error to the page.
 */
class LocationDeparturesStartRequest(
    private val fragment: LocationDeparturesPageFragment,
    private val request: StationBoardQuery,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = RepositoryFactory.createRepository(fragment.requireContext())
        val result = repository.load(request)
        val error = result.exceptionOrNull()
        // A failure shows the formatted error message with the flag false.
        if (error != null) {
            val message = ErrorMessageFormatter.formatErrorForOutput(fragment.requireContext(), error.toRequestError())
            AppUtils.runOnUiThread(ListStateRunnable(fragment, false, message, 2))
        }
        val locationDeparturesPageFragment = fragment
        if (!result.isFailure) {
            val ticketList = result.getOrThrow()
            // On success the adapter is updated first; its item count then decides between showing
            // the list with an empty message or showing the no-result hint.
            locationDeparturesPageFragment.adapter.update(ticketList, locationDeparturesPageFragment.requireContext())
            val count = locationDeparturesPageFragment.adapter.count
            synchronized(locationDeparturesPageFragment) {
                AppUtils.runOnUiThread(ListStateRunnable(locationDeparturesPageFragment, count > 0, if (count > 0) "" else locationDeparturesPageFragment.getString(de.talnolor.spf.R.string.haf_hint_stationlist_no_result_matching_filter), 2))
            }
        }
    }
}
