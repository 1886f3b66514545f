package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * The network layer (lines of the transport network drawn over the map); its `enabled` key tells
 * whether it is shown from the start.
 */
@Serializable
data class NetworkHaitiLayer(
    override var id: String = "",
    override var url: String = "",
    override var retinaUrl: String = "",
    override var hosts: String = "",
    override var notice: String = "",
    override var onlyOnline: Boolean = false,
    override var alpha: Int? = null,
    override var boundingBox: BoundingBox = BoundingBox(),
    override var boundingBoxMax: BoundingBox = BoundingBox(),
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null,
    var enabled: Boolean = false,
) : BaseHaitiLayer()
