/*
 * Decodes a single JSON primitive as a tree with exactly one element, tagged "primitive". The init
 * block pushes that tag so the first read resolves to it. currentElement accepts only that tag,
 * and decodeElementIndex always answers 0.
 */
package app.talnolor

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class JsonPrimitiveDecoder(json: Json, private val primitive: JsonPrimitive) : AbstractJsonTreeDecoder(json, primitive) {

    override val value: JsonElement
        get() = primitive

    override fun currentElement(tag: String): JsonElement {
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return primitive
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0

    init {
        tagStack.add("primitive")
    }
}
