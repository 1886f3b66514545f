/*
 * Implements a mutable string-keyed map by storing every entry in an inner map keyed by
 * CaseInsensitiveKey, so each lookup, insert and removal first wraps the caller's string. The keys
 * and entries views are ConvertingMutableSet wrappers that translate between the two key forms in
 * both directions, while values come straight from the inner map.
 */
package app.talnolor

class CaseInsensitiveMap<Value : Any> : MutableMap<String, Value>
{
    private val a = mutableMapOf<CaseInsensitiveKey, Value>()

    override fun clear()             = a.clear()
    override fun containsKey(key: String) = a.containsKey(CaseInsensitiveKey(key))
    override fun containsValue(value: Value) = a.containsValue(value)
    override val entries: MutableSet<MutableMap.MutableEntry<String, Value>>
        get() = ConvertingMutableSet(
            a.entries,
            /* to   = */ { object : java.util.AbstractMap.SimpleEntry<String, Value>(it.key.content, it.value) {
                override fun setValue(value: Value): Value {
                    super.setValue(value)
                    return it.setValue(value)
                }
            } },
            /* from = */ { java.util.AbstractMap.SimpleEntry(it.key.toCaseInsensitiveKey(), it.value) }
        )

    /**
     * Equal only to another CaseInsensitiveMap whose inner map is equal.
     */
    override fun equals(other: Any?): Boolean = other is CaseInsensitiveMap<*> && other.a == this.a

    override operator fun get(key: String) = a[key.toCaseInsensitiveKey()]

    override fun hashCode() : Int           = a.hashCode()
    override fun isEmpty() : Boolean        = a.isEmpty()

    override val keys: MutableSet<String>
        get() = ConvertingMutableSet(
            a.keys,
            /* to   = */ { it.content },
            /* from = */ { it.toCaseInsensitiveKey() }
        )

    override val size get() = a.size

    override fun put(key: String, value: Value): Value?         = a.put(key.toCaseInsensitiveKey(), value)

    override fun putAll(from: Map<out String, Value>) {
        from.forEach {
            a[it.key.toCaseInsensitiveKey()] = it.value
        }
    }

    override fun remove(key: String): Value?                   = a.remove(key.toCaseInsensitiveKey())

    override val values: MutableCollection<Value>
        get() = a.values
}
