/*
 * Implements a typed attribute store over a subclass-supplied map, using each AttributeKey's type
 * parameter as its value type.
 */
package app.talnolor

import java.util.AbstractMap

abstract class TypedMapStore : AttributeStore {
    abstract val backingMap: AbstractMap<AttributeKey<*>, Any?>

    override fun <T> put(key: AttributeKey<T>, value: T) {
        backingMap[key] = value
    }

    override operator fun contains(key: AttributeKey<*>): Boolean {
        return backingMap.containsKey(key)
    }

    override fun keys(): List<AttributeKey<*>> {
        return backingMap.keys.toList()
    }

    override fun <T> getOrNull(key: AttributeKey<T>): T? {
        // Unchecked cast; a missing key and a stored null both give null.
        return backingMap[key] as T?
    }

    override fun <T> require(key: AttributeKey<T>): T {
        // Throws for a missing key and also for a stored null.
        return getOrNull(key) ?: error("No instance for key $key")
    }
}
