/*
 * Wraps an array as a function that returns a fresh iterator over it on each call.
 */
package app.talnolor

class ArrayIteratorLambda(private val arg: Array<Any?>) : () -> Iterator<Any?> {
    override fun invoke(): Iterator<Any?> = arg.iterator()
}
