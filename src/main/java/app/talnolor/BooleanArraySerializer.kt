/*
 * Serializes a BooleanArray element by element, reading elements into a BooleanArrayBuilder, while
 * the base ArraySerializer handles the collection framing around these hooks.
 */
package app.talnolor

object BooleanArraySerializer : ArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(BooleanSerializer) {
    override fun BooleanArray.toBuilder(): BooleanArrayBuilder {
        return BooleanArrayBuilder(this)
    }

    override fun BooleanArray.size(): Int {
        return this.size
    }

    override fun empty(): BooleanArray {
        return BooleanArray(0)
    }

    /**
     * Only the first size entries are written, each at its own index.
     */
    override fun writeContent(encoder: CompositeEncoder, content: BooleanArray, size: Int) {
        for (i in 0 until size) encoder.encodeBooleanElement(descriptor, i, content[i])
    }

    /**
     * Each value is appended to the builder, so elements must arrive in order.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: BooleanArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeBooleanElement(descriptor, index))
    }
}
