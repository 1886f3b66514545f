package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import kotlinx.coroutines.flow.Flow

/**
 * What the overview asks of a connection group or a single request: send a search, clear it, sort it, and follow its
 * request parameters and its state.
 */
interface ConnectionGroupHandler {

    /** The parameters of the search last sent; null while cleared. */
    val requestParamsFlow: Flow<ConnectionRequestParams?>

    val flow: Flow<GroupMetrics>

    fun sendRequest(requestParams: ConnectionRequestParams)

    fun clear()

    /** Sends the last search again (the overview's refresh); nothing while cleared. */
    fun retryLoading()

    /** Adds the next connections after ([forward]) or before the ones found (the overview's later and earlier). */
    fun scroll(forward: Boolean)

    fun setSortType(sortType: TalnolorDataTypes.ConnectionSortType)
}
