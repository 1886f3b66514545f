package app.talnolor

open class LongSpan(start: Long, endInclusive: Long) : Iterable<Long> {
    @JvmField val first: Long = start
    @JvmField val last: Long
    @JvmField val step: Long

    init {
        var end = endInclusive
        if (start < end) {
            // Aligns the end to the step counted from the start; with a step of 1 it stays unchanged
            val endMod = (end % 1L).let { if (it < 0L) it + 1L else it }
            val startMod = (start % 1L).let { if (it < 0L) it + 1L else it }
            val difference = (endMod - startMod) % 1L
            end -= if (difference < 0L) difference + 1L else difference
        }
        last = end
        step = 1L
    }

    /**
     * Iteration yields first through last inclusive in steps of 1, e.g. 3..5 gives 3, 4, 5.
     */
    final override fun iterator(): Iterator<Long> = LongSpanIterator(first, last, step)
}
