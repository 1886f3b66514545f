/*
 * Decodes a collection by creating a builder, reading each element into it, and then converting
 * the builder into the finished collection. Elements are read in one of two ways: a sequential
 * pass driven by a size the decoder reports up front, or an indexed loop that runs until the
 * decoder signals it is done. Subclasses supply the builder, the per-element read and the final
 * build. Each element index is offset by the builder's size at the start.
 */
package app.talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/**
 * Base class for collection serializers.
 */
internal abstract class AbstractCollectionSerializer<Element, Collection, Builder> :
    KSerializer<Collection> {
    override fun deserialize(decoder: Decoder): Collection = decodeCollection(decoder)

    private fun decodeCollection(decoder: Decoder): Collection {
        val builder = newBuilder()
        // Any element index the decoder gives is shifted by this offset; for example, a builder
        // already holding 2 items puts decoded element 0 at index 2.
        val startIndex = builderSize(builder)
        decoder.beginStructure(descriptor).apply {
            // A sequential decoder gives the collection size first and then the elements in order;
            // any other decoder reports each element's index.
            if (decodeSequentially()) {
                val size = decodeCollectionSize(descriptor)
                // The indices here are generated locally from 0 to size-1, so readElement is told
                // not to check them.
                for (index in 0 until size) readElement(this, startIndex + index, builder, false)
            } else while (true) {
                val index = decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break

                // Indices in this path come from the decoder rather than a counter, so they may
                // arrive out of order or with gaps; readElement is passed true for checkIndex.
                readElement(this, startIndex + index, builder, true)
            }

            // endStructure runs only after every element is read, so the decoder can finish the
            // structure before the builder is converted.
            endStructure(descriptor)
        }
        return build(builder)
    }

    protected abstract fun newBuilder(): Builder
    protected abstract fun builderSize(builder: Builder): Int
    protected abstract fun readElement(
        decoder: kotlinx.serialization.encoding.CompositeDecoder,
        index: Int,
        builder: Builder,
        checkIndex: Boolean
    )
    protected abstract fun build(builder: Builder): Collection
    protected abstract fun Collection.toBuilder(): Builder
    protected abstract fun collectionSize(collection: Collection): Int
    protected abstract fun collectionIterator(collection: Collection): Iterator<Element>
}
