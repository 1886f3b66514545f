/*
 * Serializes a ByteSnapshot as a sequence of bytes, each read or written as an inline element of
 * the descriptor. Reading goes through a ByteArrayBuilder started from a snapshot's storage and
 * appends one byte per element. Writing walks the first size bytes of the storage.
 */
package app.talnolor

public object ByteArraySerializer :
    ArraySerializer<Byte, ByteSnapshot, ByteArrayBuilder>(ByteElementSerializer) {
    public override fun empty(): ByteSnapshot {
        return ByteSnapshot(ByteArray(0))
    }

    public override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ByteArrayBuilder,
        checkIndex: Boolean
    ) {
        val element = decoder.decodeInlineElement(descriptor, index).decodeByte()
        // The storage is grown first, so the write at size stays in bounds.
        builder.setCount(builder.size + 1)
        // The size moves past the byte just written.
        builder.storage[builder.size++] = element
    }

    public override fun collectionSize(array: ByteSnapshot): Int {
        return array.storage.size

    }

    public override fun toBuilder(array: ByteSnapshot): ByteArrayBuilder {
            return ByteArrayBuilder((array.storage))

    }

    public override fun writeContent(
        encoder: CompositeEncoder,
        `content`: ByteSnapshot,
        size: Int
    ) {
        // Only the first size bytes are written, so size must not exceed storage.size or the
        // indexing throws.
        for (i in 0 until size) {
            encoder.encodeInlineElement(descriptor, (i)).encodeByte((`content`.storage[(i)]))
        }
    }
}
