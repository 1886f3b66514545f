package app.talnolor

/**
 * The source of the departure board: loads the entries that answer a [StationBoardQuery].
 */
interface SearchRepository {
    suspend fun load(request: StationBoardQuery): Result<EntryList>
}
