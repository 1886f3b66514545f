/*
 * Presents the entries of a BuilderMap as a set view: lookups, removals and clearing go straight
 * to the backing map, while adding entries is refused. Removal calls first check that the map is
 * mutable.
 */
package app.talnolor

internal class MapEntrySet<K, V>(val backing: BuilderMap<K, V>) : AbstractCountedSet<Map.Entry<K, V>>() {
    override val elementCount: Int
        get() = backing.entryCount
    override fun add(element: Map.Entry<K, V>) = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<Map.Entry<K, V>>) = throw UnsupportedOperationException()
    override fun clear() = backing.clear()
    override fun containsAll(elements: Collection<Map.Entry<K, V>>) = backing.containsAllEntries(elements)
    override fun isEmpty() = backing.isEmpty()
    override fun iterator() = BuilderMap.EntriesIterator(backing)
    fun containsEntry(element: Any?): Boolean {
        // Objects that are not entries are never contained, so this returns false instead of
        // failing on the cast.
        if (element !is Map.Entry<*, *>) return false
        return backing.containsEntry(element)
    }
    @Suppress("UNCHECKED_CAST")
    fun removeEntry(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) return false
        backing.checkIsMutable()
        val index = backing.indexOfKey(element.key as K)
        // An entry is removed only when its key is present and the stored value equals the given
        // one; removing (a, 2) while a maps to 1 returns false and keeps the entry.
        return if (index >= 0 && backing.valuesArray!![index] == element.value) {
            backing.removeEntryAt(index)
            true
        } else {
            false
        }
    }
    override fun removeAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }
    override fun retainAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
    override operator fun contains(element: Map.Entry<K, V>) = containsEntry(element)
    override fun remove(element: Map.Entry<K, V>) = removeEntry(element)
}
