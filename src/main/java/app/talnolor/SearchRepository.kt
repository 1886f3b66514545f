package app.talnolor

/**
 * The source of the departure board: loads the entries that answer a [StationBoardQuery].
 */
interface SearchRepository {
    /** The offline source that can take over a request, if this repository has one. */
    fun getSelectable(): Selectable<StationBoardQuery>? = null

    suspend fun load(request: StationBoardQuery): Result<EntryList>
}
