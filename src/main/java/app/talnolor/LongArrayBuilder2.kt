/*
 * Treats every slot of the given LongArray as filled, grows the buffer on demand, and builds a
 * copy trimmed to the filled count.
 */
package app.talnolor

internal class LongArrayBuilder2(bufferWithData: LongArray) :
    CountedArray<LongArray>() {

    private var data = bufferWithData
    private var size: Int = bufferWithData.size
    override val count: Int
        get() = size

    override fun build(): LongArray = data.copyOf(size)

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Grows at least twofold: size 4 needing 10 gives 10 slots, while size 8 needing 9
            // gives 16.
            data = data.copyOf(maxOf(requiredCapacity, data.size * 2))
        }
    }

    init {
        // Only enlarges storage; size keeps the original length, so a 3-element input still counts
        // 3.
        ensureCapacity(10)
    }
}
