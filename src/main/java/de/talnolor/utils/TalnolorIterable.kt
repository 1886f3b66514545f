package de.talnolor.utils

/**
 * The elements of an indexed source (a count and an element by index) as an Iterable, read lazily
 * while iterating.
 */
class TalnolorIterable<T>(private val count: () -> Int, private val element: (Int) -> T) : Iterable<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private var index = 0

        override fun hasNext(): Boolean = index < count()

        override fun next(): T {
            if (!hasNext()) throw NoSuchElementException()
            return element(index++)
        }
    }
}
