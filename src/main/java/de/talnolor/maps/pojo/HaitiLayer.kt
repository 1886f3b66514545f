package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A tile layer of the map server, as given by the map configuration.
 */
@Serializable
data class HaitiLayer(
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
) : BaseHaitiLayer()
