/*
 * Runs a repository search from the facade's current results via its search runner and loads the
 * stations; stops early without results.
 */
package app.talnolor

internal class ScrollDownCoroutine(
    private val facade: StationTableFacade
) {

    suspend fun scrollDown() = facade.searchRunner.cancelPreviousThenRun {
        val results = facade.searchResults.value ?: return@cancelPreviousThenRun
        val stations = facade.repository.search(results, facade.requestParams)

        facade.loadStations(stations)
    }
}
