/*
 * Returns the cached serializer for a type key, converting the key first. On a miss it calls the
 * computer function, and get does not store that result.
 */
package app.talnolor

class KeyedComputeCache<T>(computer: Function1<TypeKey<*>, Serializer<T>>) :
    TypeCache<T> {

    val computer: Function1<TypeKey<*>, Serializer<T>> = computer
    val cache = EntryCache()

    override fun get(key: TypeKey<Any>): Serializer<T> {
        return (cache.get(CoroutineUtils.toCacheKey(key)) as CachedEntry<T>?)?.value ?: computer(key)
    }
}
