package app.talnolor

/**
 * Growable byte buffer:
 *  - the constructor takes the initial bytes, records `size = storage.size`, then makes sure the capacity
 *    is at least 10 ([setCount]);
 *  - `getItems()` copies the first `size` bytes of `storage` into a new `ByteSnapshot`;
 *  - `setCount(n)` grows `storage` to at least `n` bytes, to twice the old capacity when that is larger,
 *    keeping the existing bytes.
 */
class ByteArrayBuilder(storage: ByteArray) : CountedArray() {
    @JvmField
    var storage: ByteArray = storage

    @JvmField
    var size: Int = storage.size

    init {
        // Runs after storage and size are set, so the initial bytes are kept and size stays at
        // their count.
        setCount(10)
    }

    override val count: Int
        get() = size

    /**
     * The snapshot holds only the first size bytes, not the spare capacity.
     */
    public override fun getItems(): Any = ByteSnapshot(storage.copyOf(size))

    override fun setCount(n: Int) {
        val capacity = storage.size
        if (capacity < n) {
            // Doubling keeps growth amortised; a capacity of 4 asked for 5 becomes 8, asked for 20
            // becomes 20. An empty array asked for 10 becomes 10.
            val newCapacity = if (n < capacity * 2) capacity * 2 else n
            storage = storage.copyOf(newCapacity)
        }
    }
}
