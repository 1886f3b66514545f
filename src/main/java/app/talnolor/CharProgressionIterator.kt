/*
 * Steps chars from first toward last by step; it starts empty if first already lies past last for
 * the sign of step.
 */
package app.talnolor

class CharProgressionIterator(first: Char, last: Char, @JvmField val step: Int) : CharIterator() {
    @JvmField
    val end = last.code
    @JvmField
    var hasNextValue = if (step > 0) first.code <= end else first.code >= end
    @JvmField
    var next = if (hasNextValue) first.code else end

    override fun hasNext(): Boolean = hasNextValue

    override fun nextChar(): Char {
        val next = next
        // Reaching end yields it once and clears hasNextValue, so a further call throws.
        if (next == end) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            this.next = next + step
        }
        return next.toChar()
    }
}
