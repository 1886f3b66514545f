/*
 * Holds a map that is never changed in place. get reads the current snapshot without locking,
 * while computeIfAbsent copies the snapshot, adds the new entry and swaps the copy in by
 * compare-and-set, starting over from fresh entries when another thread swapped first.
 */
package app.talnolor

import java.util.HashMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class CopyOnWriteMap<K : Any, V>() {
    @Volatile
    private var current: Any;

    init {
        MapUtils.ensureInitialized();

        current = emptyMap<K, V>();
    }

    fun get(key: K): V? {
        return (current as Map<K, V>).get(key);
    }

    fun computeIfAbsent(key: K, producer: (K) -> V): V {
        while (true) {
            val oldEntries: Map<K, V> = current as Map<K, V>;
            val existing: V? = oldEntries[key];
            if (existing != null) {
                return existing;
            }
            val newEntries: MutableMap<K, V> = HashMap<K, V>(oldEntries);
            // The producer runs before the swap, so under contention it can run more than once for
            // a key, and the losing values are dropped.
            val value: V = producer(key);
            newEntries[key] = value;
            while (true) {
                if (CURRENT_UPDATER.compareAndSet(this, oldEntries, newEntries)) {
                    return value;
                }
                // another thread replaced the map, so start over from its entries
                if (CURRENT_UPDATER.get(this) !== oldEntries) {
                    break;
                }
            }
        }
    }

    companion object {
        @JvmField
        val CURRENT_UPDATER: AtomicReferenceFieldUpdater<CopyOnWriteMap<*, *>, Any> = AtomicReferenceFieldUpdater.newUpdater(
            CopyOnWriteMap::class.java,
            Any::class.java,
            CopyOnWriteMap<*,*>::current.name
        )
    }
}
