/*
 * Common shape of a map layer. Decoding goes through BaseHaitiLayerSerializer, which picks a
 * concrete subclass, and alphaValue turns the optional alpha into an opacity.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable
import kotlin.math.max
import kotlin.math.min

@Serializable(with = BaseHaitiLayerSerializer::class)
abstract class BaseHaitiLayer : Zoomable {
    abstract var alpha: Int?
    abstract var boundingBox: BoundingBox
    abstract var boundingBoxMax: BoundingBox
    abstract var hosts: String
    abstract var id: String
    abstract var notice: String
    abstract var onlyOnline: Boolean
    abstract var retinaUrl: String
    abstract var url: String

    /**
     * A null alpha gives 1f; otherwise alpha / 100 is clamped to 0..1, e.g. 45 gives 0.45, 150
     * gives 1f and -5 gives 0f.
     */
    val alphaValue: Float
        get() {
            val alpha = alpha

            return if (alpha == null) {
                1f
            } else {
                max(0f, min(1f, alpha.toFloat() / 100f))
            }
        }
}
