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

    /** A connection was loaded again (e.g. refreshed by [ConnectionReloadTask]), with its list if it has one. */
    fun onDataLoaded(connection: Connection, list: ConnectionList?) {}
}
