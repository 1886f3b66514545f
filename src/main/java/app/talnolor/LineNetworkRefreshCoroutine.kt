/*
 * Reloads all lines and then the network map for the fragment's context, one after the other, when
 * run from a coroutine.
 */
package app.talnolor

class LineNetworkRefreshCoroutine(val fragment: LineNetworkOverviewScreen) {
    suspend fun run() {
        val lineLoaderParams = NetworkLoadOptions()
        lineLoaderParams.loadAll = true

        NetworkLineLoader.load(fragment.requireContext(), lineLoaderParams)
        NetworkMapManager.loadNetworkMap(fragment.requireContext())
    }
}
