/*
 * Caches the serializer lookup for each Java class in a concurrent map, so compute normally runs
 * once per class, and null results are kept too.
 */
package app.talnolor

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

class ConcurrentCache<T>(
    val compute: (kClass: KClass<*>) -> KSerializer<T>?,
) : ClassSerializerProvider<T> {

    val cache = ConcurrentHashMap<Class<*>, CacheEntry<T>>()

    override fun get(key: KClass<Any>): KSerializer<T>? {
        // On a miss, two threads may both compute, but putIfAbsent makes every caller return the
        // first entry stored.
        val entry = cache[key.java] ?: CacheEntry(compute(key)).let { newValue ->
            cache.putIfAbsent(key.java, newValue) ?: newValue
        }
        return entry.serializer
    }
}
