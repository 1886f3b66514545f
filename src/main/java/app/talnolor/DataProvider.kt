package app.talnolor

/**
 * The request a request screen edits and its search sends, kept across the screen's recreation:
 * STATION_TABLE holds the departure board's query (StationTableRequestFragment, ProviderFunction).
 */
class DataProvider(initialValue: StationBoardQuery) :
    CopyableLiveDataHolder<StationBoardQuery>(initialValue, { StationBoardQuery(it) }) {

    /** The live request that the request screen's views are bound to. */
    val requestData get() = liveData

    /** A copy of the current request. */
    fun getRequest(): StationBoardQuery = copyValue()

    fun get(): StationBoardQuery = copyValue()

    fun setRequest(request: StationBoardQuery) = update(request)

    companion object {
        @JvmField
        val STATION_TABLE = DataProvider(StationBoardQuery(null, null, true))
    }
}
