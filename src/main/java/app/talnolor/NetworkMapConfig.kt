package app.talnolor

/**
 * The network maps that the server offers (ServerInfo's network map groups and maps), kept as
 * networkmap_config.json.
 */
data class NetworkMapConfig(
    val groups: List<NetworkMapGroup>,
    val networkMaps: List<ServerInfoNetworkMap>
)

/** A group of network maps: its name and description. */
data class NetworkMapGroup(val name: String?, val desc: String?)
