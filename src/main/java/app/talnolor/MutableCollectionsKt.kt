/*
 * Extension helpers that add elements to mutable collections or remove them in place.
 */
package app.talnolor

import java.util.RandomAccess

fun <T> MutableCollection<in T>.addAllTo(elements: Iterable<T>) {
    // A Collection is added with a single addAll call. Any other Iterable is added one element at
    // a time.
    if (elements is Collection) {
        this.addAll(elements)
    } else {
        elements.forEach { add(it) }
    }
}

fun <T> ArrayList<T>.addAllFrom(elements: Sequence<T>) {
    for (element in elements) {
        add(element)
    }
}

/**
 * Removal goes through the iterator, so no indexes are shifted by hand. The result is true when at
 * least one element matched.
 */
fun <T> MutableIterable<T>.removeMatching(predicate: (T) -> Boolean): Boolean {
    val iterator = iterator()
    var removedAny = false

    while (iterator.hasNext()) {
        val el = iterator.next()
        if (predicate(el)) {
            iterator.remove()
            removedAny = true
        }
    }
    return removedAny
}

// Removes every element for which the predicate is true.
fun <T> MutableList<T>.filterInPlace(predicate: (T) -> Boolean): Unit {
    // Lists without random access fall back to iterator removal, because indexed reads and writes
    // may be slow on them.
    if (this !is RandomAccess) {
        removeMatching(predicate)
        return
    }

    // Kept elements are compacted to the front in their original order. For [1,2,3,4] with the
    // predicate "is even", the list becomes [1,3,3,4] and writeIndex ends at 2.
    var writeIndex = 0
    for (i in 0..lastIndex) {
        val element = this[i]
        if (predicate(element)) {
            continue
        }
        if (writeIndex != i) {
            this[writeIndex] = element
        }
        writeIndex++
    }

    if (writeIndex < size) {
        // Leftover slots are removed from the end backwards, so each removeAt takes off the last
        // element. In the example, indexes 3 and 2 go, leaving [1,3].
        for (i in lastIndex downTo writeIndex) {
            removeAt(i)
        }
    }
}

/**
 * Throws NoSuchElementException on an empty list instead of an index error from removeAt.
 */
fun <T> ArrayList<T>.removeLast() {
    if (isEmpty()) throw NoSuchElementException("List is empty.")
    removeAt(lastIndex)
}
