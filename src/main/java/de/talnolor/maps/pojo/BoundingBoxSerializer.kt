/*
 * Converts a BoundingBox to and from a BoundingBoxSurrogate with the same five fields. It uses the
 * surrogate's descriptor, so the encoded form is the surrogate's.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BoundingBoxSerializer : KSerializer<BoundingBox> {

    override val descriptor = BoundingBoxSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): BoundingBox {
        val surrogate = decoder.decodeSerializableValue(BoundingBoxSurrogate.serializer())

        // When hasOnlyID() is true and the id is a key of common, the stored box is returned as
        // is. Otherwise a new box is built from the surrogate's fields.
        if (surrogate.hasOnlyID() && common.containsKey(surrogate.id)) {
            return common[surrogate.id]!!
        }

        val boundingBox = BoundingBox(
            minLatitude = surrogate.minLatitude,
            maxLatitude = surrogate.maxLatitude,
            minLongitude = surrogate.minLongitude,
            maxLongitude = surrogate.maxLongitude,
            id = surrogate.id,
        )

        return boundingBox
    }

    override fun serialize(encoder: Encoder, value: BoundingBox) {
        val surrogate = BoundingBoxSurrogate(
            minLatitude = value.minLatitude,
            maxLatitude = value.maxLatitude,
            minLongitude = value.minLongitude,
            maxLongitude = value.maxLongitude,
            id = value.id,
        )

        encoder.encodeSerializableValue(BoundingBoxSurrogate.serializer(), surrogate)
    }

    /**
     * Boxes keyed by id, read by deserialize; exposed as a read-only Map but backed by a mutable
     * one.
     */
    val common: Map<String, BoundingBox> = mutableMapOf()

}
