/*
 * Serializes a LongArray as a list of Long elements through kotlinx.serialization's composite
 * encoder and decoder, collecting decoded elements in a LongArrayBuilder2 seeded from the array.
 */
package app.talnolor

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object LongArraySerializer2 : ArraySerializer<Long, LongArray, LongArrayBuilder2>(Long.serializer()) {

    override fun LongArray.collectionSize(): Int = size

    override fun LongArray.toBuilder(): LongArrayBuilder2 =
        LongArrayBuilder2(this)

    override fun empty(): LongArray = LongArray(0)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: LongArrayBuilder2,
        checkIndex: Boolean
    ) {
        // Elements are appended in the order they are read.
        builder.append(decoder.decodeLongElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: LongArray, size: Int) {
        // Writes only the first size elements, each at its own index.
        for (i in 0 until size) encoder.encodeLongElement(descriptor, i, content[i])
    }
}
