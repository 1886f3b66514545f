/*
 * Encodes a collection as a structure whose element at index i is the i-th item of its iterator,
 * all through elementSerializer. Decoding reads each indexed element and hands it to a subclass's
 * insertElement to add to the builder.
 */
package app.talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for collection-like types whose elements are all read and written with one element serializer.
 */
abstract class CollectionSerializer<Element : Any, Collection : Any, Builder>(
    public val elementSerializer: KSerializer<Element>,
) : BaseCollectionSerializer<Element, Collection, Builder>() {

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean) {
        // checkIndex is not used here. Null is passed as the previous value, so each element is
        // decoded on its own.
        insertElement(index, builder, decoder.decodeSerializableElement(descriptor, index, elementSerializer, null))
    }

    abstract fun insertElement(index: Int, builder: Builder, element: Element)

    override fun serialize(encoder: Encoder, value: Collection) {
        val size = value.collectionSize()
        val composite = encoder.beginStructure(descriptor)
        val iterator = value.collectionIterator()
        // Exactly collectionSize() items are taken from the iterator, one per index.
        for (index in 0 until size)
            composite.encodeSerializableElement(descriptor, index, elementSerializer, iterator.next())
        composite.endStructure(descriptor)
    }

    abstract override val descriptor: SerialDescriptor
}
