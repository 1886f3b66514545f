/*
 * Growable array of doubles with a capacity and a separate logical size. items returns only the
 * first size elements, as a copy.
 */
package app.talnolor

class DoubleBuffer constructor(bufferWithData: DoubleArray) : CountedArray<DoubleArray>() {
    var data: DoubleArray
    var size: Int

    override val items: Any?
        get() = data.copyOf(size)

    /**
     * Only grows the backing array and leaves size unchanged. For example, capacity 4 and count 10
     * give newCap 8; since 10 ≥ 8 the array is grown to exactly 10.
     */
    override fun setCount(count: Int) {
        if (data.size < count) {
            val newCap = data.size * 2
            if (count >= newCap) {
                data = data.copyOf(count)
            } else {
                data = data.copyOf(newCap)
            }
        }
    }

    override fun getCount(): Int {
        return size
    }

    init {
        data = bufferWithData
        size = bufferWithData.size
        // Ensures room for at least 10 values while size keeps the input length.
        setCount(10)
    }
}
