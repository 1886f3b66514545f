/*
 * Reads and writes a JsonArray as a list of JsonElements through JsonElementSerializer. It also
 * exposes a descriptor that has the list's structure but carries JsonArray's serial name.
 */
package app.talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray

/**
 * A [KSerializer] that can deserialize and serialize [JsonArray]s.
 */
object JsonArraySerializer : KSerializer<JsonArray> {
    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    override fun deserialize(decoder: Decoder): JsonArray {
        // Called only for its effect; the returned decoder is discarded and the list serializer
        // reads from the original decoder.
        decoder.asJsonDecoder()
        // The decoded List<JsonElement> is wrapped into a new JsonArray.
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArray) {
        encoder.asJsonEncoder()
        // The array is passed straight to the list serializer, since JsonArray is itself a
        // List<JsonElement>.
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }

    /**
     * A copy of [ListSerializer]'s underlying Descriptor with the changed serial name to [JsonArray]'s qualifying name
     */
    @OptIn(ExperimentalSerializationApi::class)
    private object JsonArrayDescriptor : SerialDescriptor {
        /**
         * Built once when the descriptor object is initialised; every member except serialName
         * reads from it.
         */
        private val delegate = ListSerializer(JsonElementSerializer).descriptor
        override val serialName = "kotlinx.serialization.json.JsonArray"

        /**
         * Property-reference delegation reads the delegate's current value on each access instead
         * of copying it.
         */
        override val isNullable by delegate::isNullable
        override val kind by delegate::kind
        override val elementsCount by delegate::elementsCount
        override val annotations by delegate::annotations
        override val isInline by delegate::isInline

        /**
         * All index and name lookups are forwarded unchanged, so element structure matches the
         * list descriptor exactly.
         */
        override fun getElementName(index: Int) = delegate.getElementName(index)

        override fun getElementIndex(name: String) = delegate.getElementIndex(name)

        override fun getElementAnnotations(index: Int) = delegate.getElementAnnotations(index)

        override fun getElementDescriptor(index: Int) = delegate.getElementDescriptor(index)

        override fun isElementOptional(index: Int) = delegate.isElementOptional(index)
    }
}
