package app.talnolor

import kotlinx.serialization.internal.PrimitiveArrayBuilder

/**
 * A class that handles building [CharArray]s and the counter that is associated with it.
 */
class CharArrayBuilder(bufferWithData: CharArray) : PrimitiveArrayBuilder<CharArray>() {
    private var buffer: CharArray = bufferWithData
    override var position: Int = bufferWithData.size

    init {
        // Starts with at least 10 slots even for an empty input; position stays at the original
        // size.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double, so repeated single appends cost amortized constant time.
            // Example: size 10, need 11, grows to 20.
            buffer = buffer.copyOf(maxOf(requiredCapacity, buffer.size * 2))
        }
    }

    /**
     * Copies only the first position chars, dropping unused capacity.
     */
    override fun build(): CharArray = buffer.copyOf(position)
}
