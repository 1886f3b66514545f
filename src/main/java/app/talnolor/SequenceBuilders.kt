/*
 * Helpers that build lazy sequence objects: one flattens items through an iterator-producing
 * function, the other generates values from a seed.
 */
package app.talnolor

internal open class SequenceBuilders : CoroutineUtils() {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T, R> sequenceFromIterator(seq: ObjectIterable<T>, transformer: (T) -> Iterator<R>): FlattenedSequence<*, *, R> {
            // A mapped sequence is unwrapped so FlattenedSequence takes its source and mapper
            // directly; any other input gets an identity mapper.
            return if (seq is MappedSequence<*, *>) {
                FlattenedSequence(seq.source as ObjectIterable<Any?>, seq.mapper as (Any?) -> T, transformer)
            } else FlattenedSequence(seq, { it }, transformer)
        }

        @JvmStatic
        fun <T : Any> generateSequenceFrom(nextFunction: (T) -> T?, firstValue: T?): ObjectIterable<T> {
            // A null seed gives the empty iterable; otherwise the seed and next function go to
            // WordDatabaseLoader.
            return if (firstValue == null) EmptyObjectIterable else WordDatabaseLoader(
                { firstValue },
                nextFunction
            )
        }
    }
}
