/*
 * Serializes FloatArray as a sequence of float elements for the ArraySerializer base, which reads
 * through a FloatArrayBuilder and writes through writeContent.
 */
package app.talnolor

object FloatArraySerializer :
    ArraySerializer<Float, FloatArray, FloatArrayBuilder>(
        FloatSerializer
    ) {
    override fun empty(): FloatArray = FloatArray(0)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: FloatArrayBuilder,
        checkIndex: Boolean
    ) {
        // Elements are appended in decode order; index and checkIndex are not used to place them.
        builder.append(decoder.decodeFloatElement(descriptor, index))
    }

    override fun FloatArray.toBuilder(): FloatArrayBuilder {
        return FloatArrayBuilder(this)
    }

    override fun FloatArray.getSize(): Int = size

    override fun writeContent(
        encoder: CompositeEncoder,
        content: FloatArray,
        size: Int
    ) {
        for (i in 0 until size) {
            encoder.encodeFloatElement(descriptor, i, content[i])
        }
    }
}
