package app.talnolor

/**
 * The request a request screen edits and its search sends, kept across the screen's recreation:
 * STATION_TABLE holds the departure board's query (StationTableRequestFragment, ProviderFunction).
 * Its time and departure/arrival switch are those of the query (the date and time button's
 * DateTimeFilterController sets them).
 */
class DataProvider(initialValue: StationBoardQuery) :
    CopyableLiveDataHolder<StationBoardQuery>(initialValue, { StationBoardQuery(it) }), TargetHolder, Toggleable {

    override fun getTarget(): CalendarDate? = requestParams.requestTime

    override fun setTarget(reqTargetCalendarDate: CalendarDate?) = modify { it.setRequestTime(reqTargetCalendarDate, false) }

    override fun isEnabled(): Boolean = requestParams.isDeparture

    override fun setEnabled(enabled: Boolean) = modify { it.isDeparture = enabled }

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
