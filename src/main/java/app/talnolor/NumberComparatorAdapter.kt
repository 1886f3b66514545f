/*
 * Turns a Number-returning function into a Comparator by truncating with toInt, so a result of
 * -0.5 compares as equal.
 */
package app.talnolor

class NumberComparatorAdapter(val function: (Any?, Any?) -> Number) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return (function.invoke(o1, o2))
            .toInt()
    }
}
