/*
 * Recycle does nothing by default; close does nothing, and subclasses cannot override it.
 */
package app.talnolor

abstract class RecyclableResource<T : Any> : Recyclable<T> {
    override fun recycle(instance: T) = Unit
    final override fun close() = Unit
}
