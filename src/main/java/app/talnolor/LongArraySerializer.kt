/*
 * Serializes LongArrayWrapper values as arrays of unsigned longs: the base class drives the
 * collection handling, while this object reports sizes, supplies builders and an empty value, and
 * reads or writes each element through an inline element coder.
 */
package app.talnolor

object LongArraySerializer :
    PrimitiveArraySerializerBase<ULong, LongArrayWrapper, LongArrayBuilder>(UnsignedLongSerializer) {
    override fun LongArrayWrapper.collectionSize(): Int = storage.size

    override fun LongArrayWrapper.toBuilder(): LongArrayBuilder = LongArrayBuilder(storage)

    override fun empty(): LongArrayWrapper = LongArrayWrapper(LongArray(0))

    override fun readElement(decoder: ElementDecoder, index: Int, builder: LongArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.inlineElementDecoder(descriptor, index).readLong())
    }

    override fun writeContent(encoder: ElementEncoder, content: LongArrayWrapper, size: Int) {
        for (i in 0 until size) {
            encoder.inlineElementEncoder(descriptor, i).writeLong(content.storage[i])
        }
    }
}
