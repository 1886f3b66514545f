/*
 * Wraps a growable BooleanArray; getItems copies out the first size entries.
 */
package app.talnolor

class BooleanArrayBuilder(buffer: BooleanArray) : CountedArray<BooleanArray>() {

    @JvmField
    var buffer = buffer
    @JvmField
    var size = buffer.size

    init {
        setCount(10)
    }

    override fun getItems(): BooleanArray = buffer.copyOf(size)

    /**
     * Grows to double the length, or to count if larger: length 3 with count 10 gives 10.
     */
    override fun setCount(count: Int) {
        if (buffer.size < count) {
            var growLength = buffer.size * 2
            if (count > growLength) growLength = count
            buffer = buffer.copyOf(growLength)
        }
    }

    override fun getCount() = size
}
