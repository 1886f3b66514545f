/*
 * Plugs LinkedHashMap into a generic map serializer base, so the result is built in a map whose
 * iteration order is insertion order.
 */
package app.talnolor

import java.util.LinkedHashMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

class LinkedHashMapSerializer<K, V>(
    kSerializer: KSerializer<K>, vSerializer: KSerializer<V>
) : MapSerializerBase<K, V>(kSerializer, vSerializer) {
    override val descriptor: SerialDescriptor =
        MapDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    override fun empty(): LinkedHashMap<K, V> {
        return LinkedHashMap()
    }

    /**
     * Returns the builder itself rather than a copy, since the builder and result types are the
     * same.
     */
    override fun LinkedHashMap<K, V>.toMap(): LinkedHashMap<K, V> {
        return this
    }

    override fun Map<K, V>.toBuilder(): LinkedHashMap<K, V> {
        // Copies into a new LinkedHashMap, so changes to the builder leave the source map
        // untouched.
        return LinkedHashMap(this)
    }

    override fun Map<K, V>.elementCount(): Int {
        return size
    }

    override fun LinkedHashMap<K, V>.encodedSize(): Int {
        // Keys and values are counted separately; for example, 3 entries give 6.
        return size * 2
    }

    override fun Map<K, V>.entryIterator(): Iterator<Map.Entry<K, V>> {
        return entries.iterator()
    }
}
