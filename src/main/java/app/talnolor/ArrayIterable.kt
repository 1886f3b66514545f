/*
 * Wraps an array as an ItemSequence that iterates it with the array's own iterator.
 */
package app.talnolor

class ArrayIterable(objArr: Array<Any?>) : ItemSequence<Any?> {
    @JvmField val array: Array<Any?>

    init {
        array = objArr
    }

    override fun iterator(): Iterator<Any?> {
        return array.iterator()
    }
}
