/*
 * Converts JSON primitives. Reading requires the decoded element to be a toJsonPrimitive. Writing
 * tries the content as a string, long, unsigned long, double and boolean, in that order, and falls
 * back to a string.
 */
package app.talnolor

import kotlinx.serialization.json.JsonElement

public object JsonLiteralSerializer : ValueSerializer<toJsonPrimitive> {
    override val descriptor: ElementDescriptor = CoroutineUtils.createPrimitiveDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveTypeKind.Text)

    override fun deserialize(decoder: ValueDecoder): toJsonPrimitive {
        val jsonInput = TariffUtils2.asJsonDecoder(decoder)
        val e: JsonElement = jsonInput.decodeJsonElement()
        // Any other element, such as an object or array, fails, and the message names the
        // element's class and text.
        if (e !is toJsonPrimitive) throw CoroutineUtils.jsonException(-1, "Unexpected JSON element, expected JsonLiteral, had ${e::class}", e.toString())
        return e
    }

    override fun serialize(encoder: ValueEncoder, value: toJsonPrimitive) {
        TariffUtils2.asJsonEncoder(encoder)
        // Content flagged as a string is written as a string even when it looks numeric, so
        // content 5 stays a string.
        if (value.isString) {
            encoder.encodeString(value.content)
            return
        }
        val l = value.content.toLongOrNull()
        if (l != null) {
            encoder.encodeLong(l)
            return
        }
        val ul = CoroutineUtils.toUnsignedLongOrNull(value.content)
        if (ul != null) {
            encoder.encodeInline(UnsignedLongSerializer.descriptor).encodeLong(ul.value)
            return
        }
        // Order matters here: 10 is taken as a long above and never reaches this step, while 1.5
        // does.
        value.content.toDoubleOrNull()?.let {
            encoder.encodeDouble(it)
            return
        }
        CoroutineUtils.toBooleanOrNull(value)?.let {
            encoder.encodeBoolean(it)
            return
        }
        encoder.encodeString(value.content)
    }
}
