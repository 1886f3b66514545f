/*
 * Exposes a LongArray as a read-only collection of UnsignedLong values. Elements are wrapped on
 * demand during iteration, membership compares raw long values, and equality and hashing follow
 * the array contents.
 */
package app.talnolor

/**
 * Read-only collection view over the storage of a ULongArray.
 */
class LongArrayWrapper(
    val storage: LongArray,
) : Collection<UnsignedLong> {

    override val size: Int
        get() = storage.size

    override fun contains(element: UnsignedLong): Boolean {
        // Matches on the wrapped long, so an UnsignedLong with the same value as an entry counts
        // as contained.
        return storage.contains(element.value)
    }

    override fun containsAll(elements: Collection<UnsignedLong>): Boolean {
        // Iterating as Collection<*> lets an element of another type return false instead of
        // failing a cast. An empty argument yields true.
        for (e in elements as Collection<*>) {
            if (e !is UnsignedLong || !contains(e)) {
                return false
            }
        }
        return true
    }

    /**
     * Equal only to another wrapper whose arrays hold the same values in the same order.
     */
    override fun equals(other: Any?): Boolean =
        other is LongArrayWrapper && storage.contentEquals(other.storage)

    override fun hashCode(): Int =
        storage.contentHashCode()

    override fun isEmpty(): Boolean =
        storage.isEmpty()

    override fun iterator(): Iterator<UnsignedLong> {
        return ULongArrayIterator(storage)
    }

    override fun toString(): String {
        return "ULongArray(storage=${storage.contentToString()})"
    }


    class ULongArrayIterator(private val array: LongArray) : Iterator<UnsignedLong> {
        var index: Int = 0
        override fun hasNext(): Boolean =
            index < array.size

        override fun next(): UnsignedLong =
            if (index >= array.size) {
                // The exception message is the index that was out of range.
                throw NoSuchElementException("$index")
            } else {
                // The post-increment returns the current element, then advances.
                UnsignedLong(array[index++])
            }
    }
}
