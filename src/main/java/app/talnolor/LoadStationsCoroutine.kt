package app.talnolor

import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.toRequestError

/**
 * Hands a finished board load to the facade's live data: the entries and SUCCESS, or the error's
 * message and ERROR. Runs on the main thread (see [StationTableFacade.loadStations]).
 */
class LoadStationsCoroutine(facade: StationTableFacade, result: Result<*>) {
    init {
        val error = result.exceptionOrNull()
        if (error == null) {
            facade.resultsData.value = result.getOrNull() as EntryList?
            facade.stateData.value = ResultState.SUCCESS
        } else {
            facade.messageData.value = ErrorMessageFormatter.formatErrorForOutput(facade.context, error.toRequestError())
            facade.stateData.value = ResultState.ERROR
        }
    }
}
