package app.talnolor

import java.util.AbstractList

// Mutable list whose size and removal by index are supplied by subclasses.
abstract class MutableIndexedList<E> : AbstractList<E>() {
    /**
     * Size always comes from count(), so subclasses cannot override it directly.
     */
    final override val size: Int
        get() = count()

    /** Number of elements. */
    abstract fun count(): Int

    /**
     * Routes the Kotlin removeAt to the abstract removeAtIndex, which subclasses implement.
     */
    final override fun removeAt(index: Int): E = removeAtIndex(index)

    abstract fun removeAtIndex(index: Int): E
}
