/*
 * Chooses the concrete BaseHaitiLayer subclass while decoding JSON, by looking at the object's
 * keys before decoding it.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

object BaseHaitiLayerSerializer : JsonContentPolymorphicSerializer<BaseHaitiLayer> ( BaseHaitiLayer::class ) {

    val common: Map<String, BaseHaitiLayer> = mutableMapOf()

    /**
     * Any other object, even an empty one, decodes as HaitiLayer. element.jsonObject throws if the
     * element is not a JSON object.
     */
    override fun selectDeserializer(element: JsonElement): KSerializer<out BaseHaitiLayer> {
        return when {
            // Network layers are recognized by their `enabled` key.
            "enabled" in element.jsonObject -> {
                NetworkHaitiLayer.serializer()
            }
            else -> {
                HaitiLayer.serializer()
            }
        }
    }

}
