/*
 * Each iteration asks the factory for a new iterator and numbers its items from zero.
 */
package app.talnolor

class IteratorFactoryIterable<T>(
    private val iteratorFactory: Function0<Iterator<T>>
) : Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = iteratorFactory().withIndex()
}
