/*
 * Keeps app-wide LiveData for the network map list, a by-name map and a loading flag.
 * loadNetworkMap fetches with NetworkMapLoader and posts both lists. It sets loading to true for
 * the fetch and back to false in finally, even when the load throws. requestFreshMaps runs that
 * load on a background scope. findNetworkMaps builds maps from the online configuration, or else
 * reuses the last posted list, then filters them by tag and region.
 */
package app.talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.MainConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object NetworkMapManager {

    val networkMaps = MutableLiveData<List<NetworkMap>>(emptyList())
    val networkMapsByName = MutableLiveData<Map<String, NetworkMapEntry>>(emptyMap())
    val loading = MutableLiveData<Boolean>(false)

    val loadingFlag
        get() = loading

    suspend fun loadNetworkMap(context: Context) {
        val onlineConfig = OnlineAppConfiguration.loadNetworkMapConfig(context).value
        // With neither an online configuration nor a non-empty NETWORKMAP_SERVER_URL, nothing is
        // loaded and loading stays false.
        if (onlineConfig == null && MainConfig.instance.getString("NETWORKMAP_SERVER_URL", null).isNullOrEmpty()) {
            return
        }
        loading.postValue(true)
        try {
            // A failed load result gives null here, so the earlier lists are kept.
            NetworkMapLoader.load(context).getOrNull()?.let { info ->
                networkMaps.postValue(info.maps)
                networkMapsByName.postValue(info.mapsByName)
            }
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * With SupervisorJob, one failed load does not cancel the scope, so later requests can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineDispatchers.background)

    /** Loads the server's network maps again (the list's refresh), in the background. */
    @JvmStatic
    fun requestFreshMaps() {
        val context = AppContextProvider.getAppContext()
        scope.launch { loadNetworkMap(context) }
    }

    /** Deletes the map's download; the lists are published again so that the map shows as not loaded. */
    @JvmStatic
    fun deleteNetworkMap(map: NetworkMap) {
        map.reset()
        // The same list is posted again so that observers get a notification and redraw the reset
        // map.
        networkMaps.postValue(networkMaps.value)
    }

    @JvmStatic
    fun findNetworkMaps(context: Context, currentRegion: String?, searchTag: String?): List<NetworkMap> {
        val onlineConfig = OnlineAppConfiguration.loadNetworkMapConfig(context).value
        val result = onlineConfig?.let { conGroup ->
            conGroup.networkMaps.map { config -> NetworkMap(context.getExternalFilesDir("tiles"), 16379).apply {
                hash = config.hash.toString()
                thumbnailUri = config.thumbnailUri
                // Without an id, the hash string serves as the identifier.
                identifier = config.id ?: config.hash.toString()
                tags = config.tags ?: arrayListOf()
                name = config.name
                group = config.group
                creator = config.creator
                zipUri = config.zipUri
                uri = config.uri
                validFrom = config.validFrom
                // A missing zipSize gives -1; fileSize is also taken from zipSize.
                zipSize = config.zipSize?.toInt() ?: -1
                fileSize = config.zipSize?.toInt() ?: -1
            }}
        } ?: networkMaps.value ?: emptyList()
        // A null argument matches every map. Example: searchTag "x" with currentRegion null keeps
        // the maps tagged "x" in any group.
        return result.filter { networkMap ->
            (searchTag == null || networkMap.tags.contains(searchTag)) &&
                (currentRegion == null || networkMap.group == currentRegion)
        }
    }
}
