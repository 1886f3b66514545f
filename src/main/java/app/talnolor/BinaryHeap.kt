/*
 * A min-ordered binary heap stored in a growable array, whose nodes each record their owning heap
 * and current slot so they can be removed by position. add grows the array and sifts the new item
 * up. removeAt fills the gap with the last item and moves it up or down. poll takes the root under
 * a lock on the heap.
 */
package app.talnolor

open class BinaryHeap<T> where T : HeapNode, T : Comparable<T> {

    @JvmField
    var items: Array<T?>? = null
    @Volatile
    private var _size: Int = 0

    fun isEmpty() =
        _size == 0

    fun add(item: T) {
        item.setHeap(this)
        var localItems = items
        if (localItems == null) {
            // The first allocation has four slots; later growth doubles the size.
            localItems = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = localItems
        } else if (_size >= localItems.size) {
            // Growth happens only when every slot is in use, e.g. a full array of 4 becomes 8
            // slots.
            localItems = localItems.copyOf(_size * 2)
            items = localItems
        }
        localItems[_size++] = item
        item.setIndex(_size - 1)
        siftUp(_size - 1)
    }

    fun poll(): T? {
        synchronized(this) {
            if (_size > 0) return removeAt(0)
            return null
        }
    }

    fun removeAt(index: Int): T {

        var i = index
        val localItems = items!!

        // Decrementing first makes _size the index of the last item, which is used as the fill-in
        // below.
        _size--

        if (i < _size) {
            // After this swap the item being removed sits at slot _size, outside the live range.
            swap(i, _size)

            val parent = (i - 1) / 2
            var swapped = false

            // if the index is greater than 0 it has a parent
            if (i > 0) {
                // make sure it is bigger than the parent, and if not, sift up
                val item = localItems[i]!!
                // The moved-in last item may be smaller than its new parent; if so it only needs
                // to go up, otherwise it may need to go down.
                if (item < localItems[parent]!!) {
                    swap(i, parent)
                    siftUp(parent)
                    swapped = true
                }
            }

            if (!swapped) {

                // Sift down: compare with the smaller child and stop once the item is no larger
                // than it. Example: with 3 live items, i=0 has children 1 and 2.
                while (true) {
                    var left = 2 * i + 1
                    val right = left + 1

                    if (left >= _size)
                        break

                    if (right < _size)
                        if (localItems[right]!! < localItems[left]!!)
                            left = right

                    if (localItems[i]!! <= localItems[left]!!)
                        break

                    swap(i, left)
                    i = left
                }

            }
        }

        val removed = localItems[_size]!!
        // The heap reference and index are cleared so the node no longer points into this heap.
        removed.setHeap(null)
        removed.setIndex(-1)
        localItems[_size] = null
        return removed
    }

    fun siftUp(end: Int) {
        var i = end
        val localItems = items!!

        while (i > 0) {
            val parent = (i - 1) / 2
            // return if the parent is already smaller than or equal to the item
            if (localItems[parent]!! <= localItems[i]!!) return
            // otherwise swap it with its parent and go on
            else {
                swap(i, parent)
                i = parent
            }
        }
    }

    /**
     * Each node's stored index is updated along with the array, so removeAt can be called with a
     * node's own index.
     */
    fun swap(i1: Int, i2: Int) {
        val localItems = items!!
        val item1 = localItems[i1]!!
        val item2 = localItems[i2]!!
        localItems[i1] = item2
        localItems[i2] = item1
        item1.setIndex(i2)
        item2.setIndex(i1)
    }
}
