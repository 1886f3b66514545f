package app.talnolor

/**
 * Hears how a trip search ([JourneyRequest]) ended: its connections, its load error or its cancel. All
 * calls come on the main thread.
 */
interface SearchListener {

    /** The kind of search that gave the connections. */
    enum class SearchMode { SEARCH }

    fun onSearchStarted(mode: SearchMode?, connections: ConnectionList?)

    fun onLoadError(errorResult: LoadError?)

    fun onCancel()
}
