package app.talnolor

// Runs the captured request on the given source and wraps the outcome.
class SearchLaterCoroutine(private val request: ConnectionList) {
    /**
     * Any outcome of searchLater is wrapped as it is returned.
     */
    suspend fun run(repository: TariffRepository): Result2<*> {
        return Result2(repository.searchLater(request))
    }
}
