package app.talnolor

/**
 * Set view over the keys of a BackingMap; the Unit value only marks presence, so membership, size
 * and iteration all come from the key set.
 */
class MapBackedSet : MutableSet<Any> {
    val map = BackingMap<Any, Unit>()

    override val size: Int
        get() = map.size

    override fun add(element: Any): Boolean {
        if (map.containsKey(element)) {
            return false
        }
        map[element] = Unit
        return true
    }

    override fun addAll(elements: Collection<Any>): Boolean {
        var anyElementAdded = false
        for (element in elements) {
            // add runs first so every element is inserted even after one was already present; the
            // result is true if any element was newly inserted.
            anyElementAdded = add(element) || anyElementAdded
        }
        return anyElementAdded
    }

    override fun clear() {
        map.clear()
    }

    override fun contains(element: Any): Boolean {
        return map.containsKey(element)
    }

    override fun containsAll(elements: Collection<Any>): Boolean {
        return map.keys.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun iterator(): MutableIterator<Any> {
        return map.keys.iterator()
    }

    override fun remove(element: Any): Boolean {
        return map.remove(element) != null
    }

    override fun removeAll(elements: Collection<Any>): Boolean {
        var anyElementRemoved = false
        for (element in elements) {
            // remove runs first so every element is removed; the result is true if any of
            // them was present.
            anyElementRemoved = remove(element) || anyElementRemoved
        }
        return anyElementRemoved
    }

    override fun retainAll(elements: Collection<Any>): Boolean {
        // The keys to drop are copied into a set before removal so the map is not changed while
        // its key view is being filtered.
        return removeAll(map.keys.filter { key -> !elements.contains(key) }.toSet())
    }
}
