/*
 * Serializes a value as a two-element structure: element 0 is the key and element 1 the value,
 * each written and read by its own serializer. Subclasses supply the descriptor and map between
 * their type R and its two parts through createPair, getKey and getValue. Encoding always writes
 * both elements in order. Decoding accepts them in either order and fails if either one is absent.
 */
package app.talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class PairSerializer<K, V, R>(
    val keySerializer: KSerializer<K>,
    val valueSerializer: KSerializer<V>
) : KSerializer<R> {

    override fun deserialize(decoder: Decoder): R {
        val compositeDecoder = decoder.beginStructure(descriptor)
        compositeDecoder.decodeSequentially()
        // SyncLock.LOCK marks an element that has not been read yet, so a decoded null value stays
        // distinct from a missing one.
        var key: Any? = SyncLock.LOCK
        var value: Any? = SyncLock.LOCK
        while (true) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) {
                break
            }
            // If an index repeats, the later element overwrites the earlier one.
            when (index) {
                0 -> key = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    0,
                    keySerializer,
                    null
                )
                1 -> value = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    1,
                    valueSerializer,
                    null
                )
                else -> {
                    // Any index other than 0 or 1 fails the whole decode.
                    throw SerializationException(
                        ChannelTypeMapper.concatInt(
                            "Invalid index: ",
                            index
                        )
                    )
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // These checks run only after endStructure, so the missing-element errors are thrown once
        // the structure is closed.
        if (key === SyncLock.LOCK) {
            throw SerializationException("Element 'key' is missing")
        }
        if (value === SyncLock.LOCK) {
            throw SerializationException("Element 'value' is missing")
        }
        // These casts are unchecked. The checks above have already ruled out both missing markers.
        return createPair(key as K, value as V)
    }

    override fun serialize(encoder: Encoder, value: R) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            keySerializer,
            getKey(value)
        )
        compositeEncoder.encodeSerializableElement(
            descriptor,
            1,
            valueSerializer,
            getValue(value)
        )
        compositeEncoder.endStructure(descriptor)
    }

    abstract fun createPair(first: K, second: V): R
    abstract fun getKey(value: R): K
    abstract fun getValue(value: R): V
}
