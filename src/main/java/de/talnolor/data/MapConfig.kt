package de.talnolor.data

import de.talnolor.maps.pojo.HaitiLayer

/**
 * One map layer configuration of the server (ServerInfo's mapLayerConfL): base maps, overlays, the
 * tags naming the maps it is for, and its key/value properties.
 */
data class MapConfig(
    val baseLayers: List<HaitiLayer>,
    val overlayLayers: List<HaitiLayer>,
    val tags: List<String>,
    val properties: Map<String?, String?>
)
