/*
 * Serializes DoubleArray values as lists of doubles. On decoding, elements are appended to a
 * DoubleBuffer builder, and an empty array serves as the empty value.
 */
package app.talnolor

object DoubleArraySerializer : ArraySerializer<Double, DoubleArray, DoubleBuffer>(DoubleArrayDescriptor) {
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: DoubleBuffer, checkIndex: Boolean) {
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }
    override fun DoubleArray.toBuilder(): DoubleBuffer = DoubleBuffer(this)
    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        // Only the first size elements are written.
        for (i in 0 until size) encoder.encodeDoubleElement(descriptor, i, content[i])
    }
    override fun DoubleArray.collectionSize(): Int = size
    override fun empty(): DoubleArray = doubleArrayOf()
}
