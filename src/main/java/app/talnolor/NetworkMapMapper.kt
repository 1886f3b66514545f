package app.talnolor

import android.content.Context

/**
 * Joins the network map configuration and the server's maps for the network map list: the maps
 * the list can show, by the configuration's groups when there is one.
 */
class NetworkMapMapper(private val context: Context) : (NetworkMapConfig?, List<NetworkMap>?) -> List<NetworkMap>? {
    override fun invoke(config: NetworkMapConfig?, maps: List<NetworkMap>?): List<NetworkMap>? =
        if (config != null) NetworkMapManager.findNetworkMaps(context, null, null) else maps
}
