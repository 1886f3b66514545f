/*
 * Lets a comparison lambda serve as a Comparator, returning its result unchanged.
 */
package app.talnolor

import java.util.Comparator

class ComparatorAdapter(
    val compareFunction: (Any?, Any?) -> Int,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareFunction(a, b)
    }
}
