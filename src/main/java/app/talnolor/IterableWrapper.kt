/*
 * Lets a JobChildren sequence be used wherever an Iterable is expected.
 */
package app.talnolor

class IterableWrapper(source: JobChildren) : Iterable<Any?> {
    val source: Sequence<Any?> = source

    override fun iterator(): Iterator<Any?> {
        return source.iterator()
    }
}
