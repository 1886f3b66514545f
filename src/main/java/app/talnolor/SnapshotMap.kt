/*
 * A map that also exposes a nullable snapshot of any type.
 */
package app.talnolor

interface SnapshotMap<K : Any, V : Any> : Map<K, V> {
    fun getSnapshot(): Any?
}
