/*
 * Serializes any JsonElement by delegating the work. Decoding asks the JSON decoder for a whole
 * element. Encoding picks the serializer that matches the value's concrete kind. The descriptor
 * lists the five element kinds, and each one is placed behind a DeferredDescriptor with its own
 * provider.
 */
package app.talnolor

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The [KSerializer] for [JsonElement].
 */
public object JsonElementSerializer :
    KSerializer<JsonElement> {
    public override val descriptor: SerialDescriptor =
        SharedUtils.buildSerialDescriptor(
            "kotlinx.serialization.json.JsonElement",
            SealedStatus.Idle,
            arrayOf()
        ) {
            element("JsonPrimitive", DeferredDescriptor(JsonPrimitiveDescriptorProvider))
            element("JsonNull", DeferredDescriptor(JsonNullDescriptorProvider))
            element("JsonLiteral", DeferredDescriptor(JsonLiteralDescriptorProvider))
            element("JsonObject", DeferredDescriptor(JsonObjectDescriptorProvider))
            element("JsonArray", DeferredDescriptor(JsonArrayDescriptorProvider))
        }

    public override fun deserialize(decoder: Decoder): JsonElement {
        return TariffUtils2.asJsonDecoder(decoder).decodeJsonElement()
    }

    public override fun serialize(
        encoder: Encoder,
        `value`: JsonElement
    ) {
        // The returned encoder is not used, and the writes below go through the original encoder.
        TariffUtils2.asJsonEncoder(encoder)
        // JsonNull is a JsonPrimitive, so it takes the primitive branch and is handled by
        // JsonPrimitiveSerializer.
        when (`value`) {
            is JsonPrimitive -> encoder.encodeSerializableValue(JsonPrimitiveSerializer, `value`)
            is JsonObject -> encoder.encodeSerializableValue(JsonObjectSerializer, `value`)
            is JsonArray -> encoder.encodeSerializableValue(JsonArraySerializer, `value`)
        }
    }
}
