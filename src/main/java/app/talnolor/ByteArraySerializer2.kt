/*
 * Serializes a ByteArray as a sequence of byte elements: writing emits each of the first size
 * bytes at its own index, and reading appends each decoded byte to a ByteArrayBuilder.
 */
package app.talnolor

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object ByteArraySerializer2 : ArraySerializer<Byte, ByteArray, ByteArrayBuilder>(ByteSerializer) {
    override fun collectionSize(collection: ByteArray): Int = collection.size

    /**
     * Calls setCount with one more than the current size before storing the byte at size and
     * incrementing it, so each byte lands after the previous one.
     */
    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ByteArrayBuilder,
        checkIndex: Boolean
    ) = decoder.decodeByteElement(descriptor, index).let { builder.setCount(builder.size + 1); builder.storage[builder.size++] = it }

    override fun toBuilder(collection: ByteArray): ByteArrayBuilder = ByteArrayBuilder(collection)
    override fun writeContent(encoder: CompositeEncoder, value: ByteArray, size: Int) {
        repeat(size) { i ->
            encoder.encodeByteElement(descriptor, i, value[i])
        }
    }

    override fun empty(): ByteArray = ByteArray(0)
}
