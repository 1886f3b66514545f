package app.talnolor

/**
 * The state of one connection group (or one single request) in the overview: the search result held so far, whether
 * a request is running, how far loading has come, and why the last search failed (null unless it failed).
 */
data class GroupMetrics(
    val searchRequest: SearchRequest? = null,
    val loading: Boolean = false,
    val state: LoadState = LoadState.PASSIVE,
    val error: Throwable? = null
) {
    /** PASSIVE: nothing requested (or the request failed); INCOMPLETE: a request is running; COMPLETE: answered. */
    enum class LoadState { PASSIVE, INCOMPLETE, COMPLETE }
}
