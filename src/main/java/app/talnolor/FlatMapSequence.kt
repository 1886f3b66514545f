/*
 * Lazily flattens an ObjectIterable: each source element goes through transformer, the result
 * through iterator, and the inner elements come out in source order. Both hasNext and next go
 * through advance, so repeated hasNext calls consume nothing.
 */
package app.talnolor

import java.util.NoSuchElementException

class FlatMapSequence<T, R, E>(@JvmField val sequence: ObjectIterable<T>, @JvmField val transformer: (T) -> R, @JvmField val iterator: (R) -> Iterator<E>) : ObjectIterable<E> {

    override operator fun iterator(): Iterator<E> {
        return FlatMapIterator()
    }

    inner class FlatMapIterator : Iterator<E> {
        val sourceIterator: Iterator<T> = sequence.iterator()
        var currentIterator: Iterator<E>? = null

        // Moves to the next non-empty inner iterator; returns false once the source is exhausted
        fun advance(): Boolean {
            // An exhausted inner iterator is dropped so the loop below pulls the next source
            // element.
            if (currentIterator != null && !currentIterator!!.hasNext()) {
                currentIterator = null
            }
            while (currentIterator == null) {
                if (!sourceIterator.hasNext()) {
                    return false
                } else {
                    val nextElement = sourceIterator.next()
                    val iterator = iterator(transformer(nextElement))
                    // Empty inner iterators are skipped, so two source elements yielding nothing
                    // and then one yielding [x] still give just x.
                    if (iterator.hasNext()) {
                        currentIterator = iterator
                        return true
                    }
                }
            }
            return true
        }

        override fun hasNext(): Boolean {
            return advance()
        }

        override fun next(): E {
            // next on an exhausted sequence throws rather than returning a value.
            if (!advance()) throw NoSuchElementException()
            return currentIterator!!.next()
        }
    }

}
